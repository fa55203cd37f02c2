/*
 * Raises an error on COD_ASSIN when IDENT_CPF_CNPJ has exactly 14 characters and COD_ASSIN is
 * anything other than 920. If either field is empty, the record is skipped.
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
 * Assinante identificado por CNPJ deve ter a qualificação 920.
 */
public class RegraQualifInvalidaAssTermo extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();

        final String indCnpj = registro.getCampo("IDENT_CPF_CNPJ").getValor();
        final String codAssin = registro.getCampo("COD_ASSIN").getValor();
        // Empty code or identifier ends the check with no result.
        if (Campo.verificaVazio(codAssin) || Campo.verificaVazio(indCnpj)) {
            return inconsistencias;
        }

        // Only the length is tested, not the digits. A 14-character identifier with 910 is
        // flagged, one with 920 passes, and an 11-character identifier passes whatever the code.
        if ("920".equals(codAssin) || indCnpj.length() != 14) {
            return inconsistencias;
        } else {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    /**
     * Builds the error with id MSG_QUALIF_INVALIDA_ASS_TERMO on COD_ASSIN.
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
        final String idMsg = MensagensValidador.MSG_QUALIF_INVALIDA_ASS_TERMO.name();
        final Campo campo = registro.getCampo("COD_ASSIN");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No extra message fields; an empty array rather than null.
        return new String[] {};
    }
}
