/*
 * Applies the RegraQualifInvalidaCnpj check with a wider exemption. A 14-character IDENT_CPF_CNPJ
 * is accepted when COD_ASSIN is 001 or 940, and any other code yields an error on the identifier.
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
 *   Validar qualificação inválida para o tipo de identificação
 * </pre>
 *
 */
public class RegraQualifInvalidaCnpj9001V1  extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();

        final String codAssin = registro.getCampo("COD_ASSIN").getValor();
        final String cnpj = registro.getCampo("IDENT_CPF_CNPJ").getValor();
        // Both 001 and 940 exempt a 14-character identifier. For example, 940 passes here but is
        // flagged by RegraQualifInvalidaCnpj, while 900 is flagged by both.
        if (cnpj.length() != 14 || "001".equals(codAssin) || "940".equals(codAssin)) {
            return inconsistencias;
        } else {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    /**
     * Reuses message id MSG_REGRA_QUALIF_INVALIDA_CNPJ, so both rules report the same message on
     * the same field.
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
