/*
 * Reads the 0000, C040 and I030 records that the session holds under fixed keys. When the
 * conditions in the class comment hold, it hands off to the inherited validation using this
 * class's query, and every other path returns an empty list. Subclasses change the query, the
 * message or the date comparison.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Aplicada quando 0000.IND_MUDANCA_PC = 0 e os registros C040 e I030 estão presentes. Os saldos iniciais só são
 * validados quando DT_FIN_ECD_REC (C040) e DT_EX_SOCIAL (I030) não pertencem ao mesmo exercício social.
 */
public class RegraValidaSldIniMesmoExercEPlano extends RegraSaldoIniInvalido {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> msgs = new ArrayList<>();
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        Registro registroC040 = (Registro) sessao.getObjetoNaSessao("RegistroC040");
        Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");

        // A missing 0000 record, or any indicator value other than "0", skips the rule.
        if (registro0000 == null || !registro0000.getCampo("IND_MUDANCA_PC").getValor().equals("0")){
            return msgs;
        }
        if (registroC040 == null || registroI030 == null){
            return msgs;
        }

        String dtFinEcdRec = registroC040.getCampo("DT_FIN_ECD_REC").getValor();
        String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();
        try {
            if (mesmoExercicioSocial(dtFinEcdRec, dtExSocial)){
                return msgs;
        }
        } catch (Exception e) {
            return msgs;
        }

        return super.validarRegistro(metadadosRegistro);
    }

    @Override
    protected String getQuery(){
        return EnumQueries.REGRA_VALIDA_SLD_INI_MESMO_EXERC_E_PLANO.name();
    }
}
