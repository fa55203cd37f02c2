/*
 * Makes a record mandatory when the 0010 record has FORMA_TRIB 2, 4, 6 or 7 and FORMA_TRIB_PER
 * contains an A, and forbids it in every other case. The 0010 record comes from the session or, if
 * it is absent there, from persistence.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioT030 extends ValidadorAbstrato implements IObrigatoriedade {
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		Registro registro0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");		
		try {
			if (registro0010 == null)
				registro0010 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"), new ArrayList());			
			// Each field is checked with Campo.verificaVazio before it is matched. Example:
			// FORMA_TRIB 6 with a FORMA_TRIB_PER containing A gives OBRIGATORIO, while FORMA_TRIB
			// 3, or an empty FORMA_TRIB_PER, falls through to NAO_DEVE_EXISTIR.
			if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor()) && 
					registro0010.getCampo("FORMA_TRIB").getValor().matches("2|4|6|7") && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB_PER").getValor()) &&
					registro0010.getCampo("FORMA_TRIB_PER").getValor().indexOf("A") != -1)
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;			
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		// This line is reached for a missing 0010 record as well as after a corrupted-record or
		// persistence exception, so this rule never returns FACULTATIVO.
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
}
