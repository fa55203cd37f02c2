/*
 * Decides whether an L030 record must or must not exist from the FORMA_TRIB field of the 0010
 * record. That record is taken from the inherited session or, when the session has none, loaded
 * through the persistence DAO. A value of exactly "1", "2", "3" or "4" gives OBRIGATORIO; any
 * other value, or no 0010 record at all, gives NAO_DEVE_EXISTIR. FACULTATIVO is returned only when
 * one of the two caught exceptions is thrown inside the try block.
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
 * [L030] obrigatório quando o campo FORMA_TRIB do Registro 0010 for igual a
 * "1", "2", "3" ou "4".
 * 
 * Regra especial de obrigatoriedade para o Registro L030.
 * 
 */
public class RegraRegistroObrigatorioL030 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

        try {

            if (registro0010 == null) {
                // The DAO may still return null, which the null check in the next condition
                // handles.
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<>());
            }

            // An empty FORMA_TRIB, as judged by Campo.verificaVazio, fails before the regex runs;
            // matches covers the whole value, so "1" qualifies and "14" does not.
            if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor()) && registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            } else {
                return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            }

        } catch (ExcecaoRegistroCorrompido e) {
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, which is printed and not rethrown, so the caller
        // sees FACULTATIVO instead of a failure.
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
