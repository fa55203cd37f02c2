/*
 * Requires the record when the 0010 record has FORMA_TRIB equal to 3, 4, 5 or 7 and FORMA_TRIB_PER
 * contains a "P" anywhere; otherwise it must not exist. The 0010 record comes from the session, or
 * from the registro DAO when the session has none. A session copy is used as is, without any
 * altered-flag check.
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

public class RegraRegistroObrigatorioP030 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		
		try {
			if (registro0010==null)
				registro0010 = (Registro)persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
		
			// matches needs the whole value to be one of the four alternatives, so "3" qualifies
			// but "34" does not. FORMA_TRIB "4" with FORMA_TRIB_PER "AAPP" gives OBRIGATORIO.
			if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor()) && registro0010.getCampo("FORMA_TRIB").getValor().matches("3|4|5|7") && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB_PER").getValor()) &&  registro0010.getCampo("FORMA_TRIB_PER").getValor().indexOf("P") != -1)
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			else
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
