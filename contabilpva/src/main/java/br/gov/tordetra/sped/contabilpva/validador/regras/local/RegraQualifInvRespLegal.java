/*
 * Raises an error on COD_ASSIN when IND_RESP_LEGAL is S (any case) and COD_ASSIN is one of a set
 * of codes. validarRegistro skips records that lack either field or have either value empty. It
 * then hands the pair to the protected valida, whose true result means the combination is
 * rejected. Subclasses override only valida to change which codes are flagged.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraQualifInvRespLegal extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private static final String COD_ASSIN = "COD_ASSIN";

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();

        // Absent fields end the check before getValor is called on them, so a record without
        // either field passes.
        if (registro.getCampo(COD_ASSIN) == null || registro.getCampo("IND_RESP_LEGAL") == null) {
            return inconsistencias;
        }
        final String codAssin = registro.getCampo(COD_ASSIN).getValor();
        final String indRespLegal = registro.getCampo("IND_RESP_LEGAL").getValor();
        // Empty values are not judged, so an empty COD_ASSIN or IND_RESP_LEGAL yields no error.
        if (Campo.verificaVazio(codAssin) || Campo.verificaVazio(indRespLegal)) {
            return inconsistencias;
        }

        // For example, 910 with "s" is flagged, while 910 with "N", or 001 with "S", passes.
        if (valida(codAssin, indRespLegal)) {
            inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                    MensagensValidador.MSG_QUALIF_INV_RESP_LEGAL.name(), registro, registro.getCampo(COD_ASSIN), null));
        }
        return inconsistencias;
    }

    protected boolean valida(String codAssin, String indRespLegal) {
        // The base set is 910 and 920; the code must match exactly, while IND_RESP_LEGAL is
        // compared ignoring case.
        return "S".equalsIgnoreCase(indRespLegal) && ("910".equals(codAssin) || "920".equals(codAssin));
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
