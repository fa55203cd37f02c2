/*
 * Recomputes VL_SLD_CRED_TRANSPORTAR as previous credit balance plus DIFAL credits, other credits
 * and FCP credits, minus DIFAL debits, other debits and FCP debits, floored at zero. Two modes
 * share pesquisarInconsistencias: validar checks the field and returns a Sucesso or an error, and
 * gerarRegistro writes the computed value back to the stored record when it differs. parse loads
 * the eight amounts into BigDecimal fields and flags empty input, in which case neither mode acts.
 * The error found by a search is kept in _inconsistencia until validar returns it.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraVlSldCredTransportar extends ValidadorAbstrato implements IValidadorCampoConteudo, IGeradorAoLerRegistro {

	private BigDecimal valorCalculado, vlSldCredTransportar, vlSldCredAntDifal, vlTotCreditosDifal;
	private BigDecimal vlOutCredDifal, vlTotCredFcp, vlTotDebitosDifal, vlOutDebDifal, vlTotDebFcp;
	
	private String converte;
	/**
	 * True after parse meets an empty field; pesquisarInconsistencias then returns at once, with
	 * no error and no write.
	 */
	private boolean temVazio=false;
	
	/**
	 * Error from the current validar call, returned in place of a Sucesso when set.
	 */
	private Inconsistencia _inconsistencia;
	
	private String nomeCampo = "VL_SLD_CRED_TRANSPORTAR";
	
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		// Cleared first so an error left from an earlier record is not returned for this one.
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);

		} catch (ExcecaoAcessoPersistencia e) {
			// The search declares a persistence exception because it writes to storage in GERAR
			// mode; here it is only printed and validar still returns its result.
			e.printStackTrace();
		}
		return _inconsistencia == null ? new Sucesso() : _inconsistencia;

	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {

		// Generation receives only the record, so the field is looked up by name.
		pesquisarInconsistencias(registro.getCampo(nomeCampo), registro, EnumGerarValidar.GERAR);

	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		parse(registro);
		if(temVazio)
			return;

		// Worked example: 100 + 50 + 0 + 10 = 160 in credits; 120 + 0 + 5 = 125 in debits; the
		// balance to carry forward is 35.
		valorCalculado = vlSldCredAntDifal.add(vlTotCreditosDifal).add(vlOutCredDifal).add(vlTotCredFcp);
		valorCalculado = valorCalculado.subtract(vlTotDebitosDifal).subtract(vlOutDebDifal).subtract(vlTotDebFcp);

		// A balance of zero or below becomes zero: debits of 200 against credits of 160 give -40,
		// so the expected value is 0.
		valorCalculado = valorCalculado.compareTo(BigDecimal.ZERO) > 0 ?  valorCalculado : BigDecimal.ZERO;
		
		// compareTo ignores scale, so a declared 35,00 matches a computed 35 and nothing happens.
		if(valorCalculado.compareTo(vlSldCredTransportar) != 0){
			String idMsg = MensagensValidador.MSG_VL_SLD_CRED_TRANSPORTAR.name();
			// The message text uses a comma as decimal separator, as in the file.
			String valor = valorCalculado.toPlainString().replace('.', ',');
			if(gerarValidar == EnumGerarValidar.VALIDAR){
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
			}
			else if(gerarValidar == EnumGerarValidar.GERAR){
				// In GERAR mode no error is recorded; the stored field is overwritten with the
				// computed value formatted to two decimal places.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(), UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	private void parse(Registro registro) {

		temVazio = false;
		// The declared value is read first, so an empty VL_SLD_CRED_TRANSPORTAR stops both
		// validation and generation.
		converte = registro.getCampo(nomeCampo).getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		// A comma decimal separator is turned into a dot before parsing, since BigDecimal accepts
		// only a dot.
		if(converte.contains(",")){vlSldCredTransportar = new BigDecimal(converte.replace(",", "."));}
		else{vlSldCredTransportar = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_SLD_CRED_ANT_DIFAL").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlSldCredAntDifal = new BigDecimal(converte.replace(",", "."));}
		else{vlSldCredAntDifal = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_CREDITOS_DIFAL").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlTotCreditosDifal = new BigDecimal(converte.replace(",", "."));}
		else{vlTotCreditosDifal = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_OUT_CRED_DIFAL").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlOutCredDifal = new BigDecimal(converte.replace(",", "."));}
		else{vlOutCredDifal = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_CRED_FCP").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlTotCredFcp = new BigDecimal(converte.replace(",", "."));}
		else{vlTotCredFcp = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_DEBITOS_DIFAL").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlTotDebitosDifal = new BigDecimal(converte.replace(",", "."));}
		else{vlTotDebitosDifal = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_OUT_DEB_DIFAL").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlOutDebDifal = new BigDecimal(converte.replace(",", "."));}
		else{vlOutDebDifal = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_DEB_FCP").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlTotDebFcp = new BigDecimal(converte.replace(",", "."));}
		else{vlTotDebFcp = new BigDecimal(converte);}
		
	}


	/**
	 * This rule reads fixed field names and ignores any parameters.
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}

}
