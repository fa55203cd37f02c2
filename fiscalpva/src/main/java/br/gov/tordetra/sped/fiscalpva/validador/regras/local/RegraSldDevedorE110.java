/*
 * Checks, and on request fills in, VL_SLD_APURADO: the sum of VL_TOT_DEBITOS, VL_AJ_DEBITOS,
 * VL_TOT_AJ_DEBITOS and VL_ESTORNOS_CRED, minus the sum of the four credit fields, VL_ESTORNOS_DEB
 * and VL_SLD_CREDOR_ANT, floored at zero. validarRegistro and gerarRegistro both reach
 * pesquisarInconsistencias, each with its own mode. That method calls parse to load the values
 * into instance fields, computes the expected value and compares it with the stored one. A
 * mismatch becomes an inconsistency in validation mode, or is written through the persistence DAO
 * in generation mode. All values are held in fields, so an instance carries the state of the last
 * record and calls on it must not overlap.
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

public class RegraSldDevedorE110 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	private String campoCorrespondente = "VL_SLD_APURADO";
	private BigDecimal vlTotDebitos;
	private BigDecimal vlAjDebitos;
	private BigDecimal vlTotAjDebitos;
	private BigDecimal vlEstornosCred;
	private BigDecimal vlTotCreditos;
	private BigDecimal vlAjCreditos;
	private BigDecimal vlTotAjCreditos;
	private BigDecimal vlEstornosDeb;
	private BigDecimal vlSldCredorAnt;
	private BigDecimal vlSldApurado;
	/**
	 * Result of the last calculation, used by getInconsistencia as the message parameter; it is
	 * only meaningful after pesquisarInconsistencias has run for the same record.
	 */
	private BigDecimal valorCalculado = null ;
	private BigDecimal somaDebitosEstorno;
	private BigDecimal somaCreditosEstornoSaldo;
	private BigDecimal subtracao;
	/**
	 * Becomes true as soon as any of the ten fields is empty and then stays true for the rest of
	 * parse, which makes pesquisarInconsistencias skip the record.
	 */
	private boolean temVazio = false;
	private String converte;
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A new list for each validation call; the GERAR path never adds to it.
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, and the list gathered so far is still
			// returned.
			e.printStackTrace();
		}
		return _inconsistencias;
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		
		// parse must run first to reset temVazio and reload every value for this record.
		parse(registro);
		
		if(temVazio){
			return;
		}
		
		
		// Soma de debitos e estornos de credito.
		somaDebitosEstorno = vlTotDebitos.add(vlAjDebitos).add(vlTotAjDebitos).add(vlEstornosCred);
		// Soma de creditos e estornos de debito + saldo credor do periodo anterior.
		somaCreditosEstornoSaldo = vlTotCreditos.add(vlAjCreditos).add(vlTotAjCreditos).add(vlEstornosDeb).add(vlSldCredorAnt);
		// Operacao de subtracao para verificar o valor do campo VL_SLD_APURADO.
		subtracao = somaDebitosEstorno.subtract(somaCreditosEstornoSaldo);
		// A negative difference gives an expected balance of zero. For example, 500 against 320
		// gives 180, while 500 against 600 gives -100, so 0 is expected.
		if(subtracao.compareTo(BigDecimal.ZERO) < 0){
			subtracao = BigDecimal.ZERO;
		}
		valorCalculado = subtracao;

		// compareTo ignores scale, so 180 and 180.00 count as equal.
		if (valorCalculado.compareTo(vlSldApurado) != 0) {

			if(gerarValidar == EnumGerarValidar.VALIDAR){
				_inconsistencias.add(getInconsistencia(registro));
			}else if(gerarValidar == EnumGerarValidar.GERAR){
				if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
					valorCalculado = BigDecimal.ZERO;
				}
				// The field is overwritten only when it differs from the computed value, which is
				// formatted by UtilString before it is saved.
				persistencia.getRegistroDAO().atualizarCampo(registro, campoCorrespondente, 
						UtilString.converteBigDecimalToString(valorCalculado));
			}

		}		
	}

	/**
	 * Each field is still fetched after the first empty one, but once temVazio is set no further
	 * conversion runs. The remaining fields then keep the previous record's values, and temVazio
	 * keeps them from being used. Commas become dots, so "0,50" is read as 0.50.
	 */
	private void parse(Registro registro){
		temVazio = false;
		
		converte = registro.getCampo("VL_TOT_DEBITOS").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlTotDebitos = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlTotDebitos = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_AJ_DEBITOS").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlAjDebitos = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlAjDebitos = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_TOT_AJ_DEBITOS").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlTotAjDebitos = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlTotAjDebitos = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_ESTORNOS_CRED").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlEstornosCred = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlEstornosCred = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_TOT_CREDITOS").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlTotCreditos = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlTotCreditos = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_AJ_CREDITOS").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlAjCreditos = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlAjCreditos = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_TOT_AJ_CREDITOS").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlTotAjCreditos = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlTotAjCreditos = new BigDecimal(converte);
			}
		}
				
		converte = registro.getCampo("VL_ESTORNOS_DEB").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlEstornosDeb = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlEstornosDeb = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_SLD_CREDOR_ANT").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlSldCredorAnt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlSldCredorAnt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_SLD_APURADO").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
		}
		if (!temVazio){
			if(converte.contains(",")){
				vlSldApurado = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlSldApurado = new BigDecimal(converte);
			}
		}

	}
	
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_SLD_DEVEDOR_E110.name();
		// The error is attached to VL_SLD_APURADO and carries the computed value as its parameter.
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton()
			.getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(valorCalculado));
	}
	
	public String[] getOutrosCamposMsg()
	{
		// Names the nine input fields without the target field; a new array is built on each call.
		String[] outrosCampos = 
		{"VL_TOT_DEBITOS", "VL_AJ_DEBITOS", "VL_TOT_AJ_DEBITOS", "VL_ESTORNOS_CRED", "VL_TOT_CREDITOS",
			"VL_AJ_CREDITOS", "VL_TOT_AJ_CREDITOS", "VL_ESTORNOS_DEB", "VL_SLD_CREDOR_ANT"};
		return outrosCampos;
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Follows the same path as validation in GERAR mode, which writes the value instead of
		// reporting it.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);		
	}

}
