/*
 * Compares the CNPJ of a 0020 record with the CNPJ of the 0000 record kept in the session. When
 * their first eight characters differ, one inconsistency is reported on the record's CNPJ field.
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
import java.util.Map;

public class RegraVerificaCnpjReg0000Reg0020 extends RegraRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The 0000 record must already be in the session under "Registro0000".
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
        String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
        String cnpj0020 = registro.getCampo("CNPJ").getValor();
        // Empty values skip the check; a non-empty CNPJ shorter than eight characters fails
        // regionMatches and is reported.
        if (Campo.verificaVazio(cnpj0000) || Campo.verificaVazio(cnpj0020))
            return inconsistencias;
		
		// compara a raiz (8 primeiros digitos) dos CNPJs
		if (!cnpj0020.regionMatches(0, cnpj0000, 0, 8))
			inconsistencias.add(getInconsistencia(registro));

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CNPJ_REG_0000_DIFERE_REG_0020.name();
		Campo campo = registro.getCampo("CNPJ");
		// The error carries only the message id and the CNPJ field, with no expected value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
}
