/*
 * Record-read check that reports an unfilled CNPJ when IND_VEIC_OPER is "1", producing one
 * MSG_OBRIGATORIO_CNPJ error tied to the CNPJ field. Any other IND_VEIC_OPER value, including
 * null, passes.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCNPJ extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Variável com o nome do campo CNPJ.
     */
    private String campoCorrespondente = "CNPJ";

    /**
     * O CNPJ deve ser preenchido quando IND_VEIC_OPER for 1.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        final String cnpj = registro.getCampo(campoCorrespondente).getValor();
        final String indVeicOper = registro.getCampo("IND_VEIC_OPER").getValor();

        // Null checks come before equals and length, so a null IND_VEIC_OPER or CNPJ raises no
        // exception. Only a null or zero-length CNPJ counts as missing, and the match is exact:
        // IND_VEIC_OPER "1" with an empty CNPJ fails, while "01" with an empty CNPJ passes.
        if (indVeicOper != null && indVeicOper.equals("1") && (cnpj == null || cnpj.length() <= 0)) {
            inconsistencias.add(getInconsistencia(registro));

        }

        return inconsistencias;
    }

    /**
     * The error points at the CNPJ field, not at IND_VEIC_OPER.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        final String idMsg = MensagensValidador.MSG_OBRIGATORIO_CNPJ.name();
        final Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Retorna o campo IND_VEIC_OPER.
     */
    public String[] getOutrosCamposMsg() {
        final String[] outrosCampos = { "IND_VEIC_OPER" };
        return outrosCampos;
    }

}
