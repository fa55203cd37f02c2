/*
 * Checks, and on request fills in, the field VL_SLD_CRED_ST_TRANSPORTAR of a record from nine
 * other monetary fields of the same record. Both validarRegistro and gerarRegistro go through
 * pesquisarInconsistencias. It first calls parse to load every value into instance fields, then
 * computes the expected carry-forward value and compares it with the stored one. In validation
 * mode a mismatch is added to the list that validarRegistro creates for each call; in generation
 * mode the computed value is written back through the persistence DAO. The parsed values, the sums
 * and the result all live in fields, so an instance holds the state of the last record it handled
 * and calls on it must not overlap.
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

public class RegraSldCredorStE210_A7E2V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	private String campoCorrespondente = "VL_SLD_CRED_ST_TRANSPORTAR";
	private BigDecimal vlDeducoesSt;
	private BigDecimal vlRetencaoSt;
	private BigDecimal vlOutDebSt;
	private BigDecimal vlAjDebitosSt;
	private BigDecimal vlSldCredAntSt;
	private BigDecimal vlDevolSt;
	private BigDecimal vlRessarcSt;
	private BigDecimal vlOutCredSt;
	private BigDecimal vlAjCreditosSt;
	private BigDecimal vlSldCredStTransportar;
	/**
	 * Result of the last calculation; getInconsistencia formats it into the message, so
	 * pesquisarInconsistencias must set it before that call.
	 */
	private BigDecimal valorCalculado = null ;
	private BigDecimal somaA;
	private BigDecimal somaB;
	private BigDecimal subAmenosB;
	/**
	 * Set by parse when any of the ten fields is empty. It makes pesquisarInconsistencias skip the
	 * check, so such a record is neither reported nor filled in.
	 */
	private boolean temVazio = false;
	private String converte;
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A new list for each call, so inconsistencies of earlier records are not returned again;
		// only the VALIDAR path adds to it.
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, and the list collected so far is still
			// returned.
			e.printStackTrace();
		}
		return _inconsistencias;
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{

		// parse must run first: it resets temVazio and refreshes the value fields for this record.
		parse(registro);
		
		if(temVazio){
			return;
		}
		
		// VL Retencao ST + VL Out Deb ST + VL Ajuste Debitos ST
		somaA = vlRetencaoSt.add(vlOutDebSt).add(vlAjDebitosSt);
		
		// VL Sld Cred Ant ST + VL Devol ST + VL Ressar ST + VL Out Cred ST + 
		// VL Ajust Creditos ST + VL Deducoes ST
		somaB = vlSldCredAntSt.add(vlDevolSt).add(vlRessarcSt).add(vlOutCredSt).
				add(vlAjCreditosSt).add(vlDeducoesSt);
		
		// Diferenca entre somaA e somaB
		subAmenosB = somaA.subtract(somaB);
		
		// When somaA exceeds somaB the expected value is zero; otherwise the sign is flipped to
		// give the leftover amount. For example, somaA 100 and somaB 80 give 20, so 0 is expected;
		// somaA 50 and somaB 80 give -30, so 30 is expected.
		if(subAmenosB.compareTo(BigDecimal.ZERO) > 0){
			subAmenosB = BigDecimal.ZERO;
		}else{
			subAmenosB = subAmenosB.multiply(new BigDecimal("-1"));
		}
		
		valorCalculado = subAmenosB;

		// compareTo ignores scale, so a stored 30.00 matches a computed 30 and raises nothing.
		if (valorCalculado.compareTo(vlSldCredStTransportar) != 0) {

			if(gerarValidar == EnumGerarValidar.VALIDAR){
				_inconsistencias.add(getInconsistencia(registro));
			}else if(gerarValidar == EnumGerarValidar.GERAR){
				if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
					valorCalculado = BigDecimal.ZERO;
				}
				// The field is overwritten only when the stored value differs from the computed
				// one; the value is formatted by UtilString before it is saved.
				persistencia.getRegistroDAO().atualizarCampo(registro, campoCorrespondente, 
						UtilString.converteBigDecimalToString(valorCalculado));
			}

		}		
	}

	/**
	 * Reads the ten fields in a fixed order and returns at the first empty one. That field and the
	 * ones after it keep the values from the previous record, and temVazio keeps them from being
	 * used. A comma is replaced by a dot before conversion, so "1234,56" becomes 1234.56.
	 */
	private void parse(Registro registro){
		temVazio = false;
		
		converte = registro.getCampo("VL_RETENCAO_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlRetencaoSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlRetencaoSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_OUT_DEB_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlOutDebSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlOutDebSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_AJ_DEBITOS_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlAjDebitosSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlAjDebitosSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_SLD_CRED_ANT_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlSldCredAntSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlSldCredAntSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_DEVOL_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlDevolSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlDevolSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_RESSARC_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlRessarcSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlRessarcSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_OUT_CRED_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlOutCredSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlOutCredSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_AJ_CREDITOS_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlAjCreditosSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlAjCreditosSt = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_SLD_CRED_ST_TRANSPORTAR").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlSldCredStTransportar = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlSldCredStTransportar = new BigDecimal(converte);
			}
		}
		
		converte = registro.getCampo("VL_DEDUCOES_ST").getValor();
		if (Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}else{
			if(converte.contains(",")){
				vlDeducoesSt = new BigDecimal(converte.replace(",", "."));				
			}else{
				vlDeducoesSt = new BigDecimal(converte);
			}
		}

	}
	
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_SLD_CREDOR_ST_E210.name();
		// The error is reported against the target field and carries the computed value as its
		// parameter.
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton()
			.getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(valorCalculado));
	}
	
	public String[] getOutrosCamposMsg()
	{
		// Names the nine input fields, in an order different from parse and without the target
		// field; a new array is built on each call.
		String[] outrosCampos = 
		{"VL_SLD_CRED_ANT_ST", "VL_DEVOL_ST", "VL_RESSARC_ST", "VL_OUT_CRED_ST", "VL_AJ_CREDITOS_ST",
			"VL_RETENCAO_ST", "VL_OUT_DEB_ST", "VL_AJ_DEBITOS_ST", "VL_DEDUCOES_ST"};
		return outrosCampos;
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Follows the same path as validation but in GERAR mode, which writes the value instead of
		// reporting it and never touches _inconsistencias.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);		
	}

}
