package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Verifica se o registro <i>0002</i> deve ser ou não obrigatório para o período
 * de acordo com o IND_ATIV do 0000
 */
public class RegraRegistroObrigatorio0002 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		String valorIndAtiv0000 = "";
		// Reads IND_ATIV from the 0000 record kept in the session.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// A missing 0000 record or a missing field both end up as an empty value.
		try {
			valorIndAtiv0000 = reg0000.getCampo("IND_ATIV").getValor();
		} catch (Exception e) {
			valorIndAtiv0000 = "";
			 // em caso de erro, considera o IND_ATIV vazio
		}

		// Only IND_ATIV "0" requires 0002. Any other value, including empty, forbids it.
		if (valorIndAtiv0000.equals("0")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}

		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
}
