/*
 * Decides whether an M010 record is optional or must not exist from FORMA_TRIB of the 0010 record.
 * That record is taken from the inherited session or, when the session has none, loaded through
 * the persistence DAO. Exactly "1", "2", "3" or "4" gives FACULTATIVO. Every other path gives
 * NAO_DEVE_EXISTIR, including a missing record, an empty or different value, or a caught
 * exception.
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
 * Regra especial de obrigatoriedade para o Registro M010.
 * 
 */
public class RegraRegistroObrigatorioM010 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

        try {
            if (registro0010 == null) {
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<>());
            }

            // The whole-string regex means "2" qualifies and "21" does not; an empty value is
            // rejected earlier by Campo.verificaVazio.
            if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor()) && registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4")) {
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }

        } catch (ExcecaoRegistroCorrompido e) {
            // A caught exception is printed and not rethrown, so a failed load ends in
            // NAO_DEVE_EXISTIR rather than FACULTATIVO.
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
