/*
 * Checks that COMPL_ST equals TOT_DEB_SAIDA minus the sum of SLD_RESSARC_INI and TOT_CRED_DESFAZ,
 * all read by name from the record rather than from the field passed in. If any of the four values
 * is empty the rule passes without comparing anything. When the difference is negative COMPL_ST
 * must be zero; otherwise it must equal the difference, and the inconsistency carries the expected
 * value written with a comma decimal separator.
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

public class RegraValidaComplSt extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String complST  = registro.getCampo("COMPL_ST").getValor();
		String totDebSaida = registro.getCampo("TOT_DEB_SAIDA").getValor();
		String sldRessarcIni = registro.getCampo("SLD_RESSARC_INI").getValor();
		String totCredDesfaz = registro.getCampo("TOT_CRED_DESFAZ").getValor();
		BigDecimal bdComplSt = null;
		BigDecimal bdTotDebSaida = null;
		BigDecimal bdSldRessarIni = null;
		BigDecimal bdTotCredDesfaz = null;
		BigDecimal subtracao = null;
		boolean temVazio = false;
		
		//verifica se o campo COMPL_ST esta vazio
		if (Campo.verificaVazio(complST))
		{
			temVazio = true;
			// Returning here means the later fields are never parsed, so an empty COMPL_ST passes
			// whatever the other values hold.
			return new Sucesso();
		}
		else if(complST.contains(","))
		{
			// BigDecimal's string constructor expects a dot as decimal separator, so a comma is
			// swapped for a dot before parsing; the same conversion is repeated for each of the
			// four fields.
			bdComplSt = new BigDecimal(complST.replace(",", "."));
		}
		else
		{
			bdComplSt = new BigDecimal(complST);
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
			bdSldRessarIni = new BigDecimal(sldRessarcIni.replace(",", "."));
		}
		else
		{
			bdSldRessarIni = new BigDecimal(sldRessarcIni);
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
		
		//Operação:  COMPL_ST == TOT_DEB_SAIDA - (SLD_RESSARC_INI + TOT_CRED_DESFAZ)
		subtracao = bdTotDebSaida.subtract(bdSldRessarIni.add(bdTotCredDesfaz));
		//Constroi a mensagem, de acordo com o ID
		String idMsg = MensagensValidador.MSG_VALIDA_COMPL_ST.name();
		
		// compareTo returns -1 only for a difference below zero. Example: TOT_DEB_SAIDA 100,
		// SLD_RESSARC_INI 80 and TOT_CRED_DESFAZ 30 give -10, so COMPL_ST must be 0 and any other
		// value is reported with 0 as the expected value.
		if(subtracao.compareTo(BigDecimal.ZERO) == -1)
		{
			if(bdComplSt.compareTo(BigDecimal.ZERO) != 0)
			{	
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
			}
		} 
		else if(bdComplSt.compareTo(subtracao) != 0)
		{
			// compareTo ignores scale, so 20,0 matches 20,00. A mismatch reports the difference in
			// plain notation with a comma, e.g. 150 - (100 + 29.5) gives 20.5, shown as 20,5.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, subtracao.toPlainString().replace(".", ","));
		}
		
		return new Sucesso();
	}

}
