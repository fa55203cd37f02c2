package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public class RegraValidaSldIniMesmoExercEPlano9003V2 extends RegraValidaSldIniMesmoExercEPlano9003V1 {

    /**
     * substring throws for values shorter than six characters, and the caller then skips
     * validation.
     */
    @Override
    protected boolean mesmoExercicioSocial(String dtFinEcdRec, String dtExSocial){
        // compara apenas os seis primeiros caracteres das datas
        return dtFinEcdRec.substring(0, 6).equals(dtExSocial.substring(0, 6));
    }
}
