/*
 * Field-content rule run on an indicator field. When its value is "2", the record must carry
 * either CHAVE_NFE_RET or all three of COD_PART_NFE_RET, SER_NFE_RET and NUM_NFE_RET. validar
 * returns an error anchored on the checked field when neither holds, and a Sucesso otherwise.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraObrigatorioInfoRet extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		if(campo.getValor().equals("2")){
			String chaveNfeRet = registro.getCampo("CHAVE_NFE_RET").getValor();
			// A filled key satisfies the rule by itself, so the other three fields are read only
			// when it is empty. Example: indicator "2", empty key, participant and series filled
			// but number empty gives an error.
			if(Campo.verificaVazio(chaveNfeRet)){
				String codPartNfeRet = registro.getCampo("COD_PART_NFE_RET").getValor();
				String serNfeRet = registro.getCampo("SER_NFE_RET").getValor();
				String numNfeRet = registro.getCampo("NUM_NFE_RET").getValor();
				if(Campo.verificaVazio(codPartNfeRet)||Campo.verificaVazio(serNfeRet)||Campo.verificaVazio(numNfeRet)){
					String idMsg = MensagensValidador.MSG_OBRIGATORIO_INFO_RET.name();
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
				}
			}
		}
		return new Sucesso();
	}

}
