/*
 * Requires the record when IND_LUC_EXP of 0020 is S and one of three period conditions holds;
 * otherwise it forbids the record. The period condition is that PER_APUR of the session's
 * RegPerApur record is A00, starts with T, or is an annual month whose MES_BAL_RED letter is B.
 * Records 0010 and 0020 come from the session unless they are absent or marked changed, in which
 * case they come from persistence. The period record comes only from the session.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioN600 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
       //Tem que verificar os registros 0010 e 0020
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
        Registro reg030 = (Registro) sessao.getObjetoNaSessao("RegPerApur");
        // A session copy with isAlterado true is dropped so the persisted version is read instead.
        if (registro0010 != null && registro0010.isAlterado()) {
            registro0010 = null;
        }
        if (registro0020 != null && registro0020.isAlterado()) {
            registro0020 = null;
        }
        try {
            if (registro0010 == null) {
                // With an empty filter list the 0010 record is selected without conditions.
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
            }
            if (registro0020 == null) {
                registro0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList());
            }
        } catch (ExcecaoRegistroCorrompido e) {
            // Load errors are only printed. A null 0020 makes the rule return NAO_DEVE_EXISTIR. A
            // null 0010 only disables the MES_BAL_RED test, so A00 and T periods still work.
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
       // Without the period record or 0020, the record is forbidden.
       if (reg030 != null && registro0020 != null) {
            // se  o PER_APUR for igual a A00 / Texxx é obrigatório
            // PER_APUR da 030 não pode ser vazio
            if (!Campo.verificaVazio(reg030.getCampo("PER_APUR").getValor()) && !Campo.verificaVazio(registro0020.getCampo("IND_LUC_EXP").getValor()) &&
                (reg030.getCampo("PER_APUR").getValor().equals("A00") ||
                reg030.getCampo("PER_APUR").getValor().startsWith("T") ||
                isObrigatorioAnualFormaApuracao(reg030, registro0010)) && registro0020.getCampo("IND_LUC_EXP").getValor().equals("S")) {
                // For example, PER_APUR T02 with IND_LUC_EXP S returns OBRIGATORIO, while A00 with
                // N falls to NAO_DEVE_EXISTIR.
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }

        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }

    /**
     * Returns true when PER_APUR is A followed by a month from 1 to 12 and the MES_BAL_RED
     * character at that month's position is B. A13 is out of range and gives false.
     */
    private boolean isObrigatorioAnualFormaApuracao(Registro reg030, Registro registro0010) {
        if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("MES_BAL_RED").getValor())) {
            if (reg030.getCampo("PER_APUR").getValor().startsWith("A")) {
                String mes = registro0010.getCampo("MES_BAL_RED").getValor();
                // substring(1) drops the letter, so A03 becomes 3 and charAt(2) is the character
                // read.
                Integer per = Integer.valueOf(reg030.getCampo("PER_APUR").getValor().substring(1));
                if ((per >= 1 && per <= 12) &&
                    (mes.charAt(per - 1) == 'B')) {
                    return true;
                }
            }
        }
        // Also reached when 0010 is absent or MES_BAL_RED is empty.
        return false;
    }


}
