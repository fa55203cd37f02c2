/*
 * Field-content rule for the FIN_DOCE requirement with a COD_SIT exemption. validar reads COD_MOD
 * and COD_SIT from the record and returns an error anchored on the checked field, or a Sucesso.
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
 * Se o Campo[COD_MOD] for = 66 então o campo [FIN_DOCE] será de preenchimento obrigatório, EXCETO nos casos em que o Campo [COD_SIT] for igual a "02","03" ou "04".
 *
 */
public class RegraObrigatorioFinDoceV2 extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_FIN_DOCE.name();
	
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		String codSit = registro.getCampo("COD_SIT").getValor();
		// matches needs the whole value to equal one alternative, so "02" is exempt but "002" is
		// not. Example: an empty field with COD_MOD "66" and COD_SIT "00" gives an error, while
		// COD_SIT "03" gives Sucesso.
		if(campo.getValor().equals("") && (codMod.equals("66")) && !(codSit.matches("02|03|04"))){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso();
	}
}
