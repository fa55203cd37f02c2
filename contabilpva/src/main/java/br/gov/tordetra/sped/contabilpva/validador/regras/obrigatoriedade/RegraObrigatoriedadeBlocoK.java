/*
 * Decides whether the record being validated is obligatory, optional or must not exist, using the
 * bookkeeping form, the end date and two fields of the 0000 record, all read from the session. The
 * auxiliary forms forbid it. The general, summarized and matrix trial-balance forms require it
 * when IND_ESC_CONS is S under the date rule, and otherwise forbid it, except that K001 and K990
 * stay optional once a K030 exists. Missing session data and any other form give optional.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class RegraObrigatoriedadeBlocoK extends ValidadorAbstrato implements IObrigatoriedade {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		if (forma == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		// AUXILIAR and RAZAOAUXILIAR go to the else branch and give must not exist; any form other
		// than these two and GERAL, RESUMIDA and BALANCETEMATRIZ gives optional.
		if (!forma.equals(EnumFormaEscrituracao.AUXILIAR) && !forma.equals(EnumFormaEscrituracao.RAZAOAUXILIAR)) {
			if (!forma.equals(EnumFormaEscrituracao.GERAL) && !forma.equals(EnumFormaEscrituracao.RESUMIDA) 
					&& !forma.equals(EnumFormaEscrituracao.BALANCETEMATRIZ)) {				
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			} else {
				Date dataFin = (Date) sessao.getObjetoNaSessao("Reg_0000_DT_FIN");				
				if (dataFin == null) {
					return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(dataFin);
				// Calendar.MONTH is zero-based, like Calendar.DECEMBER, so the later comparison
				// tests for a December end date whatever the day or year.
				int mes = cal.get(Calendar.MONTH);
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				if (reg0000 == null) {
					return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}

				// A missing field becomes "". For example, S with an empty IND_SIT_ESP and an end
				// date of 31 December gives obligatory; the same with 30 June falls through; S
				// with IND_SIT_ESP filled gives obligatory in any month.
				String indEscCons = reg0000.getCampo("IND_ESC_CONS") == null ? "" : reg0000.getCampo("IND_ESC_CONS").getValor();
				String indSitEsp = reg0000.getCampo("IND_SIT_ESP") == null ? "" : reg0000.getCampo("IND_SIT_ESP").getValor();
				if (("S".equals(indEscCons) && "".equals(indSitEsp) && mes == Calendar.DECEMBER) || ("S".equals(indEscCons) && !"".equals(indSitEsp))) {
					return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
				}

				if (deveExibirErroNaoDeveExistir(registroLido)) {
					return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
				}
			}
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

	/**
	 * Returns false only for K001 or K990 when a K030 record exists, which leaves those optional;
	 * a null record or null metadata returns true, giving must not exist.
	 */
	private boolean deveExibirErroNaoDeveExistir(Registro registroLido) {
		if (registroLido != null && registroLido.getMetadadosRegistro() != null) {
			if ((registroLido.getMetadadosRegistro().getId().equals("K001") 
					|| registroLido.getMetadadosRegistro().getId().equals("K990")) 
					&& UtilRegistro.existeRegistro(sessao, persistencia, descritor, "K030")) {
				return false;
			}
		} else {
			return true;
		}
		return true;
	}

	
}
