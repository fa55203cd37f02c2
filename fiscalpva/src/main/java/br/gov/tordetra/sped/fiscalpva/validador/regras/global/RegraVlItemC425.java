/*
 * Applies the base class's sum check to VLR_ACUM_TOT against the VL_ITEM values of C425 records,
 * using the tolerance variant of the inequality comparator. The check runs only when record 0000
 * in the session has IND_PERFIL equal to B. In every other case an empty list is returned without
 * running any query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * WARN: esta regra só deve ser validada quando o IND_PERFIL está préenchido com o valor 'B'
 * 
 */
public class RegraVlItemC425 extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Record 0000 is taken from the session under the key Registro0000, so it must already be
        // stored there when this rule runs.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        // The match is exact and case-sensitive: b, or B with surrounding spaces, does not match,
        // and the rule reports nothing.
        if (registro0000.getCampo("IND_PERFIL").getValor().equals("B")) {
            return super.validarRegistro(metadadosRegistro);
        }
        return inconsistencias;
    }

    @Override
    public String getMensagemErro() {
        return MensagensValidador.MSG_VL_ITEM_C425.name();
    }

    @Override
    public String getComparacaoQueGeraErro() {
        // Unlike the plain DIFERENTE used by the VL_IPI rule, this is the tolerance variant of the
        // inequality.
        return EnumComparadoresSql.EnumComparadores.DIFERENTE_TOLERANCIA.getSimboloComparador();
    }

    @Override
    public String getCampoSoma() {
        return "VLR_ACUM_TOT";
    }

    @Override
    public String getRegistroSomado() {
        return "C425";
    }

    @Override
    public String getCampoSomado() {
        return "VL_ITEM";
    }
}
