# STAND-IN table for the grouper stand-in (gov.cms.oce.gapc), not the real grouper's tables.
# One entry a line: key|code|description. # starts a comment.
#
# key 1: procedure codes (HCPCS level II only)
1|A0425|Ground ambulance mileage, per statute mile
1|G0008|Administration of influenza virus vaccine
1|J1100|Injection, dexamethasone sodium phosphate, 1 mg
1|J3420|Injection, vitamin B-12 cyanocobalamin, up to 1,000 mcg
1|Q0091|Screening Papanicolaou smear; obtaining, preparing and conveyance to laboratory
#
# key 2: diagnosis codes
2|E119|Type 2 diabetes mellitus without complications
2|I10|Essential (primary) hypertension
2|J189|Pneumonia, unspecified organism
2|R0789|Other chest pain
2|Z23|Encounter for immunization
#
# key 3: the stand-in's own edit numbers
3|001|Diagnosis code is not in the stand-in table
3|002|Procedure code is not in the stand-in table
3|003|Service date lies outside the claim's from and through dates
#
# key 4: claim processed flag
4|0|Claim processed
#
# key 5: overall claim disposition
5|0|No edits present on the claim
5|1|Claim returned to provider
#
# key 6: the single dispositions (rejection, denial, return to provider, suspension, line items)
6|0|No edits of this kind
6|1|Edits of this kind present
#
# key 14: grouper return code
14|0|Claim processed by the grouper
