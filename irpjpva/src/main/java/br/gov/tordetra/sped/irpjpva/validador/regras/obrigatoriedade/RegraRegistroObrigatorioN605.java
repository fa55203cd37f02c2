/*
 * Forbids the record when IND_LUC_EXP of 0020 is not S. It also forbids it when PER_APUR of the
 * session's RegPerApur record is an annual code other than A00 whose month has no B in
 * MES_BAL_RED. In all other cases the record is left optional, and the rule never returns
 * OBRIGATORIO. Records 0010 and 0020 come from the session unless absent or changed, and otherwise
 * from persistence; the period record comes only from the session.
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

public class RegraRegistroObrigatorioN605 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        //Tem que verificar os registros 0010 e 0020
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
        Registro reg030 = (Registro) sessao.getObjetoNaSessao("RegPerApur");
        // Changed session copies are discarded so that the persisted state is read.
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
            // Errors are only printed. If 0010 is still null, the helper returns false, so only
            // the IND_LUC_EXP test can forbid the record.
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        // A missing period record or 0020 leaves the record FACULTATIVO.
        if (reg030 != null && registro0020 != null) {
            // não deve existir em período anual (exceto A00) sem balanço/balancete no mês
            // ou quando IND_LUC_EXP não for S; PER_APUR da 030 não pode ser vazio
            if (!Campo.verificaVazio(reg030.getCampo("PER_APUR").getValor()) && !Campo.verificaVazio(registro0020.getCampo("IND_LUC_EXP").getValor()) &&
                (!reg030.getCampo("PER_APUR").getValor().equals("A00") &&
                reg030.getCampo("PER_APUR").getValor().startsWith("A") &&
                isNaoDeveExistirAnualFormaApuracao(reg030, registro0010) ||
                !registro0020.getCampo("IND_LUC_EXP").getValor().equals("S"))) {
                // Since && binds tighter than ||, the test requires both values to be non-empty,
                // and then either an annual non-A00 period without B or IND_LUC_EXP not S. For
                // example, A05 with S and a MES_BAL_RED whose fifth character is not B gives
                // NAO_DEVE_EXISTIR. T02 with S gives FACULTATIVO. Any non-empty period with N
                // gives NAO_DEVE_EXISTIR.
                return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            }
        }

        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }

    /**
     * Returns true when PER_APUR is A followed by a month from 1 to 12 whose MES_BAL_RED character
     * is not B. A00 gives per 0 and therefore false.
     */
    private boolean isNaoDeveExistirAnualFormaApuracao(Registro reg030, Registro registro0010) {
        if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("MES_BAL_RED").getValor())) {
            if (reg030.getCampo("PER_APUR").getValor().startsWith("A")) {
                String mes = registro0010.getCampo("MES_BAL_RED").getValor();
                // substring(1) keeps the digits, so A11 becomes 11 and charAt(10) is read.
                Integer per = Integer.valueOf(reg030.getCampo("PER_APUR").getValor().substring(1));
                if ((per >= 1 && per <= 12) &&
                    (mes.charAt(per - 1) != 'B')) {
                    return true;
                }
            }
        }
        // Also false when 0010 is null or MES_BAL_RED is empty.
        return false;
    }


}
