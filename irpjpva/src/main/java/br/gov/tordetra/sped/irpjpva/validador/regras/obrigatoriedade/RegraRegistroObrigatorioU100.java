/*
 * Makes a record mandatory when APUR_CSLL or FORMA_APUR_I of the session's 0010 record is A or T.
 * Otherwise, and when 0010 is absent from the session, the record stays optional, so this rule
 * never forbids it.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioU100 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");
		if (reg0010  == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Either field alone suffices, and each value must be exactly A or T, so APUR_CSLL A with
		// an empty FORMA_APUR_I still gives OBRIGATORIO.
		if (reg0010.getCampo("APUR_CSLL").getValor().matches("A|T") ||
				reg0010.getCampo("FORMA_APUR_I").getValor().matches("A|T")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
