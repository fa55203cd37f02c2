/*
 * In RAS books, raises one error on a record whose initial balance, debits, credits, final balance
 * and entry value add up to exactly zero; outside RAS books it returns no inconsistencies. Each
 * field is read through converteBigDecimal, which turns a missing or malformed value into zero, so
 * such a field adds nothing to the sum.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraRasSaldosDiferentesZero extends RegraValidaConteudoLivroRasAbstrata implements IValidadorEstruturaDoRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		if (!UtilRegistro.isLivroRAS(sessao,persistencia, descritor)){
			return inconsistencias;
		}
		
		BigDecimal sldScntIni = converteBigDecimal(registro.getCampo("SLD_SCNT_INI"));
		BigDecimal debScnt = converteBigDecimal(registro.getCampo("DEB_SCNT"));
		BigDecimal credScnt = converteBigDecimal(registro.getCampo("CRED_SCNT"));
		BigDecimal sldScntFin = converteBigDecimal(registro.getCampo("SLD_SCNT_FIN"));
		BigDecimal vlrLcto = converteBigDecimal(registro.getCampo("VLR_LCTO"));
		
		// compareTo ignores scale where equals would not, so a sum of 0.00 counts as zero just
		// like 0; five fields all holding "0,00" therefore produce the error.
		BigDecimal soma = sldScntIni.add(debScnt).add(credScnt).add(sldScntFin).add(vlrLcto);
		if (soma.compareTo(BigDecimal.ZERO) == 0){
			inconsistencias.add(this.getInconsistencia(registro, soma));
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro, BigDecimal soma) {
		String idMsg = MensagensValidador.MSG_RAS_SALDOS_DIFERENTES_ZERO.name();
		// The error is attached to SLD_SCNT_INI, whichever fields made up the sum.
		Campo campo = registro.getCampo("SLD_SCNT_INI");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	private BigDecimal converteBigDecimal (Campo campo){
		String val = campo != null ? campo.getValor().trim() : "";
		// Only an optional sign, digits and an optional comma fraction are accepted: "-123,45"
		// passes, while "1.234,56" or "12," is replaced by an empty string and read as zero.
		val = val.matches("^[-+]?\\d+(\\,\\d+)?$") ? val : "";
		BigDecimal ret = BigDecimal.ZERO;
		try {
			// The decimal comma is swapped for a dot before parsing; if parsing throws, the
			// exception is logged and the value stays zero.
			ret = (Campo.verificaVazio(val)) ? BigDecimal.ZERO : Formatador.stringParaBigDecimal(val.replace(",", "."));
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} 
		return ret;
	}
}
