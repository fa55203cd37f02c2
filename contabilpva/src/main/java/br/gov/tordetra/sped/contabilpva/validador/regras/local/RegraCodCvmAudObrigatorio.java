/*
 * Requires COD_CVM_AUDITOR when the identifier in NI_CPF_CNPJ has at most 11 characters, and
 * reports an error on COD_CVM_AUDITOR when it is empty.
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

public class RegraCodCvmAudObrigatorio extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codCvmAud = registro.getCampo("COD_CVM_AUDITOR").getValor();
		if (Campo.verificaVazio(codCvmAud)){
			String niCpfCnpj = registro.getCampo("NI_CPF_CNPJ").getValor();
			// Only the length is tested, not the characters: an 11-character identifier requires
			// the CVM code, while a 14-character one does not. A filled COD_CVM_AUDITOR skips this
			// check entirely.
			if (niCpfCnpj.length() <= 11){ 
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_COD_CVM_AUD_OBRIGATORIO.name(), registro,
						registro.getCampo("COD_CVM_AUDITOR"), null));
			}
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
