/*
 * Checks, or fills in, the DIFAL credit balance to carry forward by recomputing it from six other
 * money fields of the same record. In validation mode a mismatch becomes an error that validar
 * returns. In generation mode, entered through gerarRegistro, the computed value is written over
 * the stored field. parse fills instance fields and the temVazio flag before any arithmetic, so
 * the instance keeps per-record state and must not serve two records at once.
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

public class RegraVlSldCredTransportarV2 extends ValidadorAbstrato implements IValidadorCampoConteudo,IGeradorAoLerRegistro {

	private BigDecimal valorCalculado;
	private BigDecimal vlSldCredTransportar;
	private BigDecimal vlSldCredAntDifal;
	private BigDecimal vlTotCreditosDifal;
	private BigDecimal vlOutCredDifal;
	private BigDecimal vlDeducoesDifal;
	private BigDecimal vlTotDebitosDifal;
	private BigDecimal vlOutDebDifal;
	private String converte;
	/**
	 * True when parse met an empty field; the balance is then neither checked nor written.
	 */
	private boolean temVazio = false;
	/**
	 * Reset on each validar call so that a result from a previous record cannot leak into this
	 * one.
	 */
	private Inconsistencia _inconsistencia = null;
	private String nomeCampo = "VL_SLD_CRED_TRANSPORTAR";
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro,EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		// A skip on an empty field counts as success, the same as a matching value.
		return _inconsistencia == null ? new Sucesso() : _inconsistencia;
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Generation gets only the record, so the target field is fetched here by name.
		pesquisarInconsistencias(registro.getCampo(nomeCampo), registro,EnumGerarValidar.GERAR);		
	}
	
	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		this.parse(registro);
		if(temVazio) {
			return;
		}
		
		// Example: 80 + 40 + 0 + 10 - 60 - 20 = 50.
		valorCalculado =  ( ( vlSldCredAntDifal.add(vlTotCreditosDifal).add(vlOutCredDifal).add(vlDeducoesDifal)).subtract(vlTotDebitosDifal).subtract(vlOutDebDifal));
		
		// Zero and negative sums both become zero; e.g. 30 - 70 = -40 expects a declared 0.
		valorCalculado = valorCalculado.compareTo(BigDecimal.ZERO) > 0 ? valorCalculado : BigDecimal.ZERO;
		
		// The comparison ignores scale, so "50,0" and 50.00 are treated as equal.
		if(valorCalculado.compareTo(vlSldCredTransportar) != 0) { 
			String idMsg = MensagensValidador.MSG_VL_SLD_CRED_TRANSPORTAR_V2.name();
			// Plain notation with a comma keeps the message in the record's number style, e.g.
			// 50.25 shows as "50,25".
			String valor = valorCalculado.toPlainString().replace('.', ',');
			
			if(gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
			} else if(gerarValidar == EnumGerarValidar.GERAR) {
				// Writes the computed balance into the record through the persistence DAO,
				// formatted by UtilString.formataBigDecimal with 2 as argument.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(), 
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * The target field is read first; the first empty field returns at once and leaves the
	 * remaining fields holding stale values, which the caller never uses because it checks
	 * temVazio.
	 */
	private void parse(Registro registro) {
		temVazio = false;
				
		converte = registro.getCampo(nomeCampo).getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			// The comma is swapped for a dot because BigDecimal parsing needs a dot, e.g. "12,5"
			// to 12.5.
			vlSldCredTransportar = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredTransportar = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_SLD_CRED_ANT_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlSldCredAntDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredAntDifal = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_TOT_CREDITOS_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlTotCreditosDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotCreditosDifal = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_OUT_CRED_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlOutCredDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutCredDifal = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_DEDUCOES_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlDeducoesDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlDeducoesDifal = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_TOT_DEBITOS_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlTotDebitosDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotDebitosDifal= new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_OUT_DEB_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlOutDebDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutDebDifal = new BigDecimal(converte);
		}			
	}

	/**
	 * Takes no configuration; the map is ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	

}
