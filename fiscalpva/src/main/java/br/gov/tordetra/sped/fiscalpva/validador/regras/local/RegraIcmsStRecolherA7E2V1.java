/*
 * Checks VL_ICMS_RECOL_ST against VL_SLD_DEV_ANT_ST minus VL_DEDUCOES_ST. The expected value is
 * zero when that difference is negative, and in generation mode the class writes the expected
 * value into the record. validarRegistro and gerarRegistro both go through
 * pesquisarInconsistencias with a mode flag. That method first calls parse, which loads the three
 * fields into instance fields, and then compares them. Because the parsed values, the empty flag
 * and the expected value are shared instance fields, getInconsistencia depends on the comparison
 * just made for the same record.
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

public class RegraIcmsStRecolherA7E2V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro{

	/**
	 * Name of the field that is reported on error and overwritten on generation; parse reads the
	 * same field through its own literal.
	 */
	private String nomeCampoCorrespondente = "VL_ICMS_RECOL_ST";

	private BigDecimal vlIcmsRecolSt;
	private BigDecimal vlSldDevAntSt;
	private BigDecimal vlDeducoesSt;

	/**
	 * Expected value from the latest mismatch, read by getInconsistencia and by the generation
	 * branch; it is never reset, but it is only read when the current call found a mismatch.
	 */
	private BigDecimal valorCalculado = null;

	private BigDecimal resultadoEquacao;
	/**
	 * Set by parse when any of the three fields is empty, which makes the rule skip the record
	 * without reporting anything.
	 */
	private boolean temVazio = false;

	private String converte;

	/**
	 * Replaced with a fresh list on every validarRegistro call and filled only in VALIDAR mode;
	 * the GERAR path never touches it.
	 */
	private List<Inconsistencia> _inconsistencias = null;


	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		_inconsistencias = new ArrayList<Inconsistencia>();

		try {
			// In VALIDAR mode no persistence call is made, so the catch below only prints the
			// trace and the list is still returned.
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return _inconsistencias;

	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		// parse must run first because the comparison reads the BigDecimal fields it fills.
		parse(registro);
		if(temVazio){
			return;
		}
		// Example: balance 150,00 minus deductions 40,00 gives 110,00; a declared 100,00 is a
		// mismatch with expected value 110,00.
		resultadoEquacao = vlSldDevAntSt.subtract(vlDeducoesSt);

		boolean temInconsistencias = false;
		if(resultadoEquacao.compareTo(BigDecimal.ZERO) >= 0){
			// compareTo ignores scale, so 110.0 and 110.00 count as equal.
			if(resultadoEquacao.compareTo(vlIcmsRecolSt) != 0){
				valorCalculado = resultadoEquacao;
				temInconsistencias = true;
			}
		} else {
			// A negative difference requires a zero amount; for example 30 − 50 = −20, so any
			// nonzero declared value is reported with expected value 0.
			if(vlIcmsRecolSt.compareTo(BigDecimal.ZERO) != 0){
				valorCalculado = BigDecimal.ZERO;
				temInconsistencias = true;
			}
		}

		if(temInconsistencias){
			//se deve validar
			if(gerarValidar == EnumGerarValidar.VALIDAR){
				_inconsistencias.add(getInconsistencia(registro));
			} 
			//se deve gerar
			else if(gerarValidar == EnumGerarValidar.GERAR){
				if(valorCalculado.compareTo(BigDecimal.ZERO) < 0){
					valorCalculado = BigDecimal.ZERO;
				}
				// Generation stores the expected value, formatted by UtilString, in
				// VL_ICMS_RECOL_ST through the DAO, and only when it disagrees with what was
				// declared.
				persistencia.getRegistroDAO().atualizarCampo(registro, nomeCampoCorrespondente, UtilString.converteBigDecimalToString(valorCalculado));
			}
		}

	}

	private void parse(Registro registro){

		// Reset on every call so that an empty field in an earlier record does not suppress the
		// check for this one.
		temVazio = false; 

		// Fields are parsed in order and the first empty one stops parsing, so later BigDecimal
		// fields may still hold the previous record's values; temVazio keeps them from being used.
		converte =  registro.getCampo("VL_ICMS_RECOL_ST").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}
		// BigDecimal only accepts a dot as the decimal separator, so "1234,56" becomes 1234.56;
		// text such as "1.234,56" becomes "1.234.56" and throws NumberFormatException.
		if(converte.contains(",")){
			vlIcmsRecolSt = new BigDecimal(converte.replace(",", "."));
		}else {
			vlIcmsRecolSt = new BigDecimal(converte);
		}

		converte =  registro.getCampo("VL_SLD_DEV_ANT_ST").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}
		if(converte.contains(",")){
			vlSldDevAntSt = new BigDecimal(converte.replace(",", "."));
		}else {
			vlSldDevAntSt = new BigDecimal(converte);
		}

		converte =  registro.getCampo("VL_DEDUCOES_ST").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}
		if(converte.contains(",")){
			vlDeducoesSt = new BigDecimal(converte.replace(",", "."));
		}else {
			vlDeducoesSt = new BigDecimal(converte);
		}
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ICMS_ST_RECOLHER_A7E2V1.name();
		Campo campo = registro.getCampo(nomeCampoCorrespondente);
		// The error points at VL_ICMS_RECOL_ST and carries the expected value from the latest
		// comparison as text.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(valorCalculado));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Related fields cited alongside the checked field in the message.
		String[] outrosCampos = {"VL_SLD_DEV_ANT_ST", "VL_DEDUCOES_ST"};
		return outrosCampos;
	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}

}
