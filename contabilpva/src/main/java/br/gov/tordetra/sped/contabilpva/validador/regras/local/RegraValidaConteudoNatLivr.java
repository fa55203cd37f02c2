/*
 * Warns when the book nature in J900 (field NAT_LIVRO) differs from the one in I030 (field
 * NAT_LIVR). Both records come from UtilRegistro. A missing record or field is read as an empty
 * string before the two are compared.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaConteudoNatLivr extends RegraRegistro {

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        Registro reg030 = null;
        Registro reg900 = null;

        // A read failure is handed to TratadorExcecao. If that returns, any record not loaded
        // stays null and counts as empty below.
        try {
            reg030 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "I030");
            reg900 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "J900");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        String natJ900 = getNatureza(reg900 != null ? reg900.getCampo("NAT_LIVRO") : null);
        String natI030 = getNatureza(reg030 != null ? reg030.getCampo("NAT_LIVR") : null);

        // Worked cases: both missing compares "" with "" and gives no warning; J900 "G" with I030
        // missing compares "G" with "" and gives one warning.
        if (!natJ900.equals(natI030)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private String getNatureza(Campo campo) {
        return campo != null ? campo.getValor() : "";
    }

    /**
     * Raised as a warning rather than an error, pointing at the NAT_LIVR field of the record under
     * validation.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_CONTEUDO_NAT_LIVR.name();
        Campo campo = registro.getCampo("NAT_LIVR");

        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
