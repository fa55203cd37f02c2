/*
 * Checks that VL_SLD_DEV_ANT_ST equals the sum of the record's three debit-side ST fields minus
 * the sum of its five credit-side ST fields, with a negative difference counted as zero. In GERAR
 * mode it writes the computed value into VL_SLD_DEV_ANT_ST instead of reporting. validarRegistro
 * and gerarRegistro both call pesquisarInconsistencias with a mode flag, and that method first
 * calls parse to load the amounts into instance fields. The parsed amounts, the computed value and
 * the inconsistency list are all instance state, so an instance handles one record at a time and
 * getInconsistencia reads the value left by the last computation.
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

public class RegraSldDevedorStE210 extends ValidadorAbstrato 
							implements IValidadorAoLerRegistro, IGeradorAoLerRegistro{

	/**
	 * Field that is compared with the computed balance, attached to the message, and overwritten
	 * in GERAR mode.
	 */
	private String campoCorrespondente = "VL_SLD_DEV_ANT_ST";
	
	private BigDecimal vlRetencaoSt;
	private BigDecimal vlOutDebSt;
	private BigDecimal vlAjDebitosSt;
	private BigDecimal vlSldCredAntSt;
	private BigDecimal vlDevolSt;
	private BigDecimal vlRessarcSt;
	private BigDecimal vlOutCredSt;
	private BigDecimal vlAjCreditosSt;
	private BigDecimal vlSldDevAntSt;
	/**
	 * Result of the last computation, already clamped at zero; getInconsistencia formats it as the
	 * expected value in the message.
	 */
	private BigDecimal valorCalculado = null;
	private BigDecimal somaRetencaoDebitos;
	private BigDecimal somaDevolRessarcCreditos;
	private BigDecimal subtracao;
	
	private boolean temVazio = false; // Utilizado para a verificação de vazio. Se algum valor estiver vazio temVazio = true.
	private String converte;
	
	/**
	 * Created anew by validarRegistro; only the VALIDAR branch adds to it, so GERAR runs leave it
	 * untouched.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A fresh list per call keeps inconsistencies found for an earlier record out of this
		// record's result.
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return _inconsistencias;
	}

	/**
	 * VALIDAR adds to the list that validarRegistro creates, so that mode has to be reached
	 * through validarRegistro; GERAR only writes through persistence and can be called directly.
	 */
	public void pesquisarInconsistencias(Registro registro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		parse(registro);
		// A blank in any of the nine fields skips the rule entirely, so nothing is reported and
		// nothing is written.
		if(temVazio){
			return;
		}
		// Example: retention 100, other debits 20 and debit adjustments 5 give 125; credits 30 +
		// 10 + 0 + 15 + 0 give 55; the difference is 70.
		somaRetencaoDebitos = vlRetencaoSt.add(vlOutDebSt).add(vlAjDebitosSt);
		somaDevolRessarcCreditos = vlSldCredAntSt.add(vlDevolSt).add(vlRessarcSt).add(vlOutCredSt).add(vlAjCreditosSt);
		
		subtracao = somaRetencaoDebitos.subtract(somaDevolRessarcCreditos);
		
		// Credits above debits give zero, e.g. debits 40 and credits 55 give -15, which becomes 0.
		if(subtracao.compareTo(BigDecimal.ZERO)<0){
			subtracao = BigDecimal.ZERO;  
		}
		
		this.valorCalculado = subtracao;
			
		// compareTo ignores scale, so a stored 70.00 matches a computed 70 where equals would not.
		if(subtracao.compareTo(this.vlSldDevAntSt)!=0){
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencias.add(getInconsistencia(registro));
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				if (valorCalculado.compareTo(BigDecimal.ZERO)<0) valorCalculado = BigDecimal.ZERO;
				// Replaces the stored value with the computed one, converted to text by
				// UtilString.
				persistencia.getRegistroDAO().atualizarCampo(
						registro,
						this.campoCorrespondente,
						UtilString.converteBigDecimalToString(valorCalculado));
			}
		}		
		
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SLD_DEVEDOR_ST_E210.name();
        Campo campo = registro.getCampo(this.campoCorrespondente);
        // The error is attached to VL_SLD_DEV_ANT_ST and carries the computed balance as its
        // message argument.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(this.valorCalculado));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The eight inputs of the sum, named alongside the checked field in the message.
		String[] outrosCampos = {"VL_RETENCAO_ST","VL_OUT_DEB_ST","VL_AJ_DEBITOS_ST","VL_SLD_CRED_ANT_ST","VL_DEVOL_ST","VL_RESSARC_ST","VL_OUT_CRED_ST","VL_AJ_CREDITOS_ST"};
		return outrosCampos;
	}
	
	/*
	 * parse()
	 * 
	 * Método criado para inicializar todos os campos de uma só vez para nossa regra.
	 * Se algum campo estiver vazio, marca temVazio e interrompe a leitura.
	 */
	private void parse(Registro registro){
		// Reset first because the flag is an instance field and would otherwise carry a blank over
		// from an earlier record.
		this.temVazio = false;
		this.converte = registro.getCampo("VL_RETENCAO_ST").getValor();
		
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		// A comma decimal separator is turned into a dot before BigDecimal parses it, so "12,50"
		// and "12.50" give the same amount. Fields are read in a fixed order and reading stops at
		// the first blank one.
		if(this.converte.contains(",")) this.vlRetencaoSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlRetencaoSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_OUT_DEB_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlOutDebSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlOutDebSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_AJ_DEBITOS_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlAjDebitosSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlAjDebitosSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_SLD_CRED_ANT_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlSldCredAntSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlSldCredAntSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_DEVOL_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlDevolSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlDevolSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_RESSARC_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlRessarcSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlRessarcSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_OUT_CRED_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlOutCredSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlOutCredSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_AJ_CREDITOS_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlAjCreditosSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlAjCreditosSt = new BigDecimal(this.converte);
		
		this.converte = registro.getCampo("VL_SLD_DEV_ANT_ST").getValor();
		if(Campo.verificaVazio(this.converte)) { temVazio = true; return;}
		if(this.converte.contains(",")) this.vlSldDevAntSt = new BigDecimal(this.converte.replace(",", "."));
		else this.vlSldDevAntSt = new BigDecimal(this.converte);
	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}

	
}
