/*
 * Checks that SLD_RESSARC_FIM equals SLD_RESSARC_INI plus TOT_CRED_DESFAZ minus TOT_DEB_SAIDA, all
 * four read by name from the record rather than from the field passed in. Each value has its comma
 * replaced by a dot before parsing, and an empty value in any of them makes the rule pass without
 * comparing. A negative result requires SLD_RESSARC_FIM to be zero; otherwise it must match the
 * result exactly, and the inconsistency carries the expected value with a comma separator.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

public class RegraValidaSldRessarcFim extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// The checked value is read from the record by name, so the outcome does not depend on
		// which field object the caller passes.
		String sldRessarcFim = registro.getCampo("SLD_RESSARC_FIM").getValor();
		String totDebSaida = registro.getCampo("TOT_DEB_SAIDA").getValor();
		String sldRessarcIni = registro.getCampo("SLD_RESSARC_INI").getValor();
		String totCredDesfaz = registro.getCampo("TOT_CRED_DESFAZ").getValor();
		BigDecimal bdComplSt = null;
		BigDecimal bdTotDebSaida = null;
		BigDecimal bdSldRessarcIni = null;
		BigDecimal bdSldRessarcFim = null;
		BigDecimal bdTotCredDesfaz = null;
		BigDecimal subtracao = null;
		boolean temVazio = false;
		
		//verifica se o campo SLD_RESSARC_FIM esta vazio
		if (Campo.verificaVazio(sldRessarcFim))
		{
			temVazio = true;
			// Returning here skips parsing the remaining fields, so an empty SLD_RESSARC_FIM
			// passes whatever they hold.
			return new Sucesso();
		}
		else if(sldRessarcFim.contains(","))
		{
			// BigDecimal's string constructor needs a dot as decimal separator, hence the comma
			// swap before parsing.
			bdSldRessarcFim = new BigDecimal(sldRessarcFim.replace(",", "."));
		}
		else
		{
			bdSldRessarcFim = new BigDecimal(sldRessarcFim);
		}
		
		//verifica se o campo TOT_DEB_SAIDA esta vazio
		if (Campo.verificaVazio(totDebSaida))
		{
			temVazio = true;
			return new Sucesso();
		}
		else if(totDebSaida.contains(","))
		{
			bdTotDebSaida = new BigDecimal(totDebSaida.replace(",", "."));
		}
		else
		{
			bdTotDebSaida = new BigDecimal(totDebSaida);
		}
		
		//verifica se o campo SLD_RESSARC_INI esta vazio
		if (Campo.verificaVazio(sldRessarcIni))
		{
			temVazio = true;
			return new Sucesso();
		}
		else if(sldRessarcIni.contains(","))
		{
			bdSldRessarcIni = new BigDecimal(sldRessarcIni.replace(",", "."));
		}
		else
		{
			bdSldRessarcIni = new BigDecimal(sldRessarcIni);
		}
		
		
		//verifica se o campo TOT_CRED_DESFAZ esta vazio
		if (Campo.verificaVazio(totCredDesfaz))
		{
			temVazio = true;
			return new Sucesso();
		}
		else if(totCredDesfaz.contains(","))
		{
			bdTotCredDesfaz = new BigDecimal(totCredDesfaz.replace(",", "."));
		}
		else
		{
			bdTotCredDesfaz = new BigDecimal(totCredDesfaz);
		}
		
		//Operação: SLD_RESSARC_FIM == (SLD_RESSARC_INI + TOT_CRED_DESFAZ) - TOT_DEB_SAIDA
		subtracao = (bdSldRessarcIni.add(bdTotCredDesfaz)).subtract(bdTotDebSaida);
		
		//Constroi a mensagem, de acordo com o ID
		String idMsg = MensagensValidador.MSG_VALIDA_SLD_RESSARC_FIM.name();
		
		// Example: SLD_RESSARC_INI 50 and TOT_CRED_DESFAZ 30 minus TOT_DEB_SAIDA 100 give -20, so
		// SLD_RESSARC_FIM must be 0 and any other value is reported with 0 as the expected value.
		if(subtracao.compareTo(BigDecimal.ZERO) == -1)//Caso -1: subtracao < ZERO; 0: subtracao == ZERO 
		{
			if(bdSldRessarcFim.compareTo(BigDecimal.ZERO) != 0)
			{	
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
			}
		} 
		else if(bdSldRessarcFim.compareTo(subtracao) != 0)
		{
			// With SLD_RESSARC_INI 50, TOT_CRED_DESFAZ 30 and TOT_DEB_SAIDA 20.25 the expected
			// value is 59.75, reported as 59,75; 59,750 would pass since compareTo ignores scale.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, subtracao.toPlainString().replace(".", ","));
		}
		
		return new Sucesso();
	}
}
