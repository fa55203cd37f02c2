/*
 * Field-content rule for the requirement in the class Javadoc. validar reads COD_MOD from the
 * record and returns an error anchored on the checked field, or a new Sucesso when the requirement
 * is met.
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

/**
 * Se o Campo[COD_MOD] for = 66 então o campo [FIN_DOCE] será de preenchimento obrigatório.
 *
 */
public class RegraObrigatorioFinDoce extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	/**
	 * Message key, taken from the name of the enum constant.
	 */
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_FIN_DOCE.name();
	
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		
		// The test is equals("") rather than Campo.verificaVazio, so only a zero-length value
		// counts as missing, and COD_MOD must be exactly "66".
		if(campo.getValor().equals("") && (codMod.equals("66"))){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso();
	}
}
