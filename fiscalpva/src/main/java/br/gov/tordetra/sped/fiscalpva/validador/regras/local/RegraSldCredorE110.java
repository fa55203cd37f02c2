/*
 * Checks the VL_SLD_CREDOR_TRANSPORTAR field of an E110 record and, when records are being
 * generated, rewrites it. Both entry points lead into pesquisarInconsistencias: validarRegistro
 * calls it in VALIDAR mode and gerarRegistro in GERAR mode. That method calls parse to load fields
 * 02 to 12 into BigDecimal fields, sums the debit side and the credit side, and turns a negative
 * balance into the positive credit that is carried forward. A mismatch either adds an
 * inconsistency to _inconsistencias or writes the computed value back through the persistence DAO.
 * Every intermediate value lives in instance fields that each call overwrites, so
 * getInconsistencia reads whatever the latest calculation left.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * REGISTROS E110 
 * 
 * Verifica se o campo VL_SLD_CREDOR_TRANSPORTAR foi corretamente calculado.
 * 
 * campo(INC) = Se(REG.vl_apurado >= 0 então 0, caso contrário REG.vl_apurado*-1)
 * 
 * REG.vl_apurado = (REG.VL_TOT_DEBITOS + REG.VL_AJ_DEBITOS + REG.VL_TOT_AJ_DEBITOS + REG.VL_ESTORNOS_CRED) - (REG.VL_TOT_CREDITOS + REG.VL_AJ_CREDITOS + REG.VL_TOT_AJ_CREDITOS + REG.VL_ESTORNOS_DEB + REG.VL_SLD_CREDOR_ANT + REG.VL_TOT_DED)
 */
public class RegraSldCredorE110 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {
	
	/**
	 * This field is both checked and, in GERAR mode, overwritten; getInconsistencia also uses it
	 * to find the Campo the error points to.
	 */
	private String campoCorrespondente = "VL_SLD_CREDOR_TRANSPORTAR";
	
	private BigDecimal vlTotDebitos;			// 02 VL_TOT_DEBITOS
	private BigDecimal vlAjDebitos;				// 03 VL_AJ_DEBITOS
	private BigDecimal vlTotAjDebitos;			// 04 VL_TOT_AJ_DEBITOS
	private BigDecimal vlEstornosCred;			// 05 VL_ESTORNOS_CRED
	private BigDecimal vlTotCreditos;			// 06 VL_TOT_CREDITOS
	private BigDecimal vlAjCreditos;			// 07 VL_AJ_CREDITOS
	private BigDecimal vlTotAjCreditos;			// 08 VL_TOT_AJ_CREDITOS
	private BigDecimal vlEstornosDeb;			// 09 VL_ESTORNOS_DEB
	private BigDecimal vlSldCredorAnt;			// 10 VL_SLD_CREDOR_ANT
	private BigDecimal vlSldCredorTransportar;	// 11 VL_SLD_CREDOR_TRANSPORTAR
	private BigDecimal vlTotDed;				// 12 VL_TOT_DED
	
	
	/**
	 * Carried-forward credit from the latest calculation; getInconsistencia formats it for the
	 * message, so pesquisarInconsistencias must run first.
	 */
	private BigDecimal valorCalculado = null; 
	private BigDecimal somaDebitosEstorno;		// 02 + 03 + 04 + 05
	private BigDecimal somaCreditosEstornoSaldo;// 06 + 07 + 08 + 09 + 10 + 12
	private BigDecimal subtracao;				// somaDebitosEstorno - somaCreditosEstornoSaldo
	
	/**
	 * Set by parse when any of the eleven fields is empty; the rule is then skipped without
	 * reporting or writing anything.
	 */
	private boolean temVazio = false;
	
	private String converte;
	
	/**
	 * Replaced with a fresh list on each validarRegistro call; gerarRegistro does not reset it,
	 * and only VALIDAR mode adds to it.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	/**
	 * Returns the list filled in VALIDAR mode; a persistence exception is printed and the list
	 * built so far is returned instead of propagating it.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return _inconsistencias;
	}

	/**
	 * The mode only matters on a mismatch: VALIDAR records one inconsistency, GERAR stores the
	 * computed value in the record through the DAO.
	 */
	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		parse(registro); // Configura os atributos para a validação
		// Once a field is empty, parse leaves the later BigDecimal fields unparsed, so the
		// calculation must not run.
		if(temVazio) return;
		
		somaDebitosEstorno = vlTotDebitos.add(vlAjDebitos).add(vlTotAjDebitos).add(vlEstornosCred); // 02 + 03 + 04 + 05
		somaCreditosEstornoSaldo = vlTotCreditos.add(vlAjCreditos).add(vlTotAjCreditos).add(vlEstornosDeb).add(vlSldCredorAnt).add(vlTotDed); // 06 + 07 + 08 + 09 + 10 + 12
		subtracao = somaDebitosEstorno.subtract(somaCreditosEstornoSaldo);
		// A positive balance means debits exceed credits, so nothing carries forward; otherwise
		// the balance is negated. Example: debits 1000.00 against credits 1500.00 give -500.00,
		// carried as 500.00; debits 1500.00 against credits 1000.00 give 0. A zero balance takes
		// the else branch and stays zero.
		if (subtracao.compareTo(BigDecimal.ZERO) > 0) {
			subtracao = BigDecimal.ZERO;
		} else {
			subtracao = subtracao.multiply(new BigDecimal("-1"));
		}
		// O valor calculado de subtração é comparado com VL_SLD_CREDOR_TRANSPORTAR no IF abaixo.
		
		// Valor Calculado
		valorCalculado = subtracao;
		
		// Comparação
		if (valorCalculado.compareTo(vlSldCredorTransportar) != 0) {
			// Valor encontrado é diferente do valor informado     
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				// This branch is reached only on a numeric difference; compareTo ignores scale, so
				// a declared 500 matches a computed 500.00.
				_inconsistencias.add(getInconsistencia(registro)); 
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
					valorCalculado = BigDecimal.ZERO;
				}
				// The stored text comes from the same UtilString conversion that getInconsistencia
				// uses for the message.
				persistencia.getRegistroDAO().atualizarCampo(registro, campoCorrespondente, UtilString.converteBigDecimalToString(valorCalculado));
			}
		}
	}

	/** Configura os atributos desta validação **/
	private void parse(Registro registro ) {
		// Reset for each record; otherwise one empty field would suppress the rule for every later
		// record handled by this instance.
		temVazio = false;
		
		// 02 VL_TOT_DEBITOS
		converte = registro.getCampo("VL_TOT_DEBITOS").getValor();
		// Once temVazio is set, the !temVazio guards below skip every later field, so those fields
		// keep the values from an earlier record.
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			// A decimal comma is swapped for a point before parsing, so "1234,56" becomes 1234.56;
			// text that already uses a point is parsed unchanged.
			if(converte.contains(",")) {
				vlTotDebitos = new BigDecimal(converte.replace(",", "."));
			} else {
				// Non-numeric text makes the BigDecimal constructor throw NumberFormatException,
				// which validarRegistro does not catch.
				vlTotDebitos = new BigDecimal(converte);
			}
		}
		
		// 03 VL_AJ_DEBITOS
		converte = registro.getCampo("VL_AJ_DEBITOS").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlAjDebitos = new BigDecimal(converte.replace(",", "."));
			} else {
				vlAjDebitos = new BigDecimal(converte);
			}
		}
		
		// 04 VL_TOT_AJ_DEBITOS
		converte = registro.getCampo("VL_TOT_AJ_DEBITOS").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlTotAjDebitos = new BigDecimal(converte.replace(",", "."));
			} else {
				vlTotAjDebitos = new BigDecimal(converte);
			}
		}
		
		// 05 VL_ESTORNOS_CRED
		converte = registro.getCampo("VL_ESTORNOS_CRED").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlEstornosCred = new BigDecimal(converte.replace(",", "."));
			} else {
				vlEstornosCred = new BigDecimal(converte);
			}
		}
		
		// 06 VL_TOT_CREDITOS
		converte = registro.getCampo("VL_TOT_CREDITOS").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlTotCreditos = new BigDecimal(converte.replace(",", "."));
			} else {
				vlTotCreditos = new BigDecimal(converte);
			}
		}
			
		// 07 VL_AJ_CREDITOS
		converte = registro.getCampo("VL_AJ_CREDITOS").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlAjCreditos = new BigDecimal(converte.replace(",", "."));
			} else {
				vlAjCreditos = new BigDecimal(converte);
			}
		}
			
		// 08 VL_TOT_AJ_CREDITOS
		converte = registro.getCampo("VL_TOT_AJ_CREDITOS").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlTotAjCreditos = new BigDecimal(converte.replace(",", "."));
			} else {
				vlTotAjCreditos = new BigDecimal(converte);
			}
		}
			
		// 09 VL_ESTORNOS_DEB
		converte = registro.getCampo("VL_ESTORNOS_DEB").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlEstornosDeb = new BigDecimal(converte.replace(",", "."));
			} else {
				vlEstornosDeb = new BigDecimal(converte);
			}
		}
			
		// 10 VL_SLD_CREDOR_ANT
		converte = registro.getCampo("VL_SLD_CREDOR_ANT").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlSldCredorAnt = new BigDecimal(converte.replace(",", "."));
			} else {
				vlSldCredorAnt = new BigDecimal(converte);
			}
		}
			
		// 11 VL_SLD_CREDOR_TRANSPORTAR
		converte = registro.getCampo("VL_SLD_CREDOR_TRANSPORTAR").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		// The declared value is parsed like the inputs, so an empty VL_SLD_CREDOR_TRANSPORTAR
		// skips the rule rather than counting as zero.
		if(!temVazio) {
			if(converte.contains(",")) {
				vlSldCredorTransportar = new BigDecimal(converte.replace(",", "."));
			} else {
				vlSldCredorTransportar = new BigDecimal(converte);
			}
		}
			
		// 12 VL_TOT_DED
		converte = registro.getCampo("VL_TOT_DED").getValor();
		if(Campo.verificaVazio(converte))
			temVazio = true;
		if(!temVazio) {
			if(converte.contains(",")) {
				vlTotDed = new BigDecimal(converte.replace(",", "."));
			} else {
				vlTotDed = new BigDecimal(converte);
			}
		}
	}
	
	/**
	 * Builds the MSG_SLD_CREDOR_E110 error on the VL_SLD_CREDOR_TRANSPORTAR field, with the
	 * computed valorCalculado as text for the message.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_SLD_CREDOR_E110.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, 
				UtilString.converteBigDecimalToString(valorCalculado));
	}

	/**
	 * Returns a new array on each call, naming fields 02 through 10 by their record names.
	 */
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = { 
				"VL_TOT_DEBITOS",	// 02
				"VL_AJ_DEBITOS",	// 03
				"VL_TOT_AJ_DEBITOS",// 04
				"VL_ESTORNOS_CRED",	// 05
				"VL_TOT_CREDITOS",	// 06
				"VL_AJ_CREDITOS",	// 07
				"VL_TOT_AJ_CREDITOS",//08
				"VL_ESTORNOS_DEB", 	// 09
				"VL_SLD_CREDOR_ANT"	// 10
        };
		return outrosCampos;
    }

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Called during record generation: the calculation is the same, but a mismatch rewrites
		// the field instead of being reported.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}
}
