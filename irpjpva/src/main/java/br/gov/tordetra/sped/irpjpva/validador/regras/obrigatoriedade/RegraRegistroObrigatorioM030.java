/*
 * Decides whether an M030 record is required from FORMA_TRIB of the 0010 record. That record is
 * read from the inherited session or, when the session has none, loaded through the persistence
 * DAO. Exactly "1", "2", "3" or "4" gives OBRIGATORIO. A missing record, an empty or different
 * value, or a caught load exception gives NAO_DEVE_EXISTIR. The checks match the M010 rule, which
 * returns FACULTATIVO for the same values.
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

/**
 * 
 * Regra especial de obrigatoriedade para o Registro M030.
 * 
 */
public class RegraRegistroObrigatorioM030 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

        try {

            if (registro0010 == null) {
                // The DAO may still return null; the condition below checks for that before
                // reading fields.
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<>());
            }

            // The whole-string regex means "3" qualifies while "34" or " 3" do not.
            if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor()) && registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }

        } catch (ExcecaoRegistroCorrompido e) {
            // A caught exception is printed and not rethrown, so control reaches the final
            // NAO_DEVE_EXISTIR return.
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
