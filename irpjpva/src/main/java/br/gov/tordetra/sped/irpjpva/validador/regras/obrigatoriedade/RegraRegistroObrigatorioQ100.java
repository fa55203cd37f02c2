/*
 * Derives both the record's presence rule and the answer of isVisivelArvore from one shared
 * computation on the 0010 record, so the two always agree. The record is FACULTATIVO when
 * TIP_ESC_PRE is "L" and FORMA_TRIB is a single character from the bracketed class, and
 * NAO_DEVE_EXISTIR otherwise. An unobtainable 0010 record also leaves it FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioQ100 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		// The read record, metadata and parameters are ignored, so the answer depends only on the
		// 0010 record.
		return this.obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");
		
		if (reg0010 == null) {
			try {
				reg0010 = (Registro)persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;	
		}
		
		Campo campo = reg0010.getCampo("TIP_ESC_PRE");
		String tipEscPre = campo != null ? campo.getValor() : "";
		
		Campo campoForma = reg0010.getCampo("FORMA_TRIB");
		String formaTrib = campoForma != null ? campoForma.getValor() : "";
		
		// matches tests the whole value, so FORMA_TRIB "8" qualifies but "38" does not. A missing
		// field becomes "" and never matches.
		if (tipEscPre.equals("L") && formaTrib.matches("[3|4|5|7|8|9]")) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

	@Override
	public boolean isVisivelArvore() {
		// Visible whenever the result is FACULTATIVO, including when no 0010 record was found.
		// Each call repeats the session or DAO lookup.
		return !this.obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

}
