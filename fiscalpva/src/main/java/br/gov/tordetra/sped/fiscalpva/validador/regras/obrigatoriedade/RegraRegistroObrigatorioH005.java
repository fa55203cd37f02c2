package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Decides whether H005 is required, reading the profile and the Registro0000 header from the
 * session rather than from the record being checked.
 */
public class RegraRegistroObrigatorioH005 extends ValidadorAbstrato implements IObrigatoriedade {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		// Obtém o perfil do contribuinte
		Perfil perfil = (Perfil)sessao.getObjetoNaSessao(Perfil.class);
		// Se o perfil ainda não foi definido, o registro deve ser facultativo.
		if (perfil == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		// Characters 2-3 of DT_FIN are taken as the month, so a value like "28022024" yields "02"
		// and makes H005 mandatory.
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		
		// Se o mês de encerramento do período for fevereiro, o registro é obrigatório
		
		if (registro0000.getCampo("DT_FIN").getValor().substring(2, 4).equals("02")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}
}
