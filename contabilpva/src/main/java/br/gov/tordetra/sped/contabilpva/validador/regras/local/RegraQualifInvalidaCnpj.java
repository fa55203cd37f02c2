/*
 * Raises an error on IDENT_CPF_CNPJ when that value has exactly 14 characters and COD_ASSIN
 * differs from 001. An identifier of any other length passes regardless of the code.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *   Validar CNPJ do assinante do Livro
 * </pre>
 *
 */
public class RegraQualifInvalidaCnpj extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();

        final String codAssin = registro.getCampo("COD_ASSIN").getValor();
        final String cnpj = registro.getCampo("IDENT_CPF_CNPJ").getValor();
        // Only the identifier's length and the code are tested. A 14-character identifier with
        // code 900 is flagged, with 001 it passes, and an 11-character identifier always passes.
        if (cnpj.length() != 14 || "001".equals(codAssin)) {
            return inconsistencias;
        } else {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    /**
     * Builds the error with id MSG_REGRA_QUALIF_INVALIDA_CNPJ, attached to the identifier field
     * rather than the code.
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
        final String idMsg = MensagensValidador.MSG_REGRA_QUALIF_INVALIDA_CNPJ.name();
        final Campo campo = registro.getCampo("IDENT_CPF_CNPJ");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns null for the extra message fields.
        return null;
    }

}
