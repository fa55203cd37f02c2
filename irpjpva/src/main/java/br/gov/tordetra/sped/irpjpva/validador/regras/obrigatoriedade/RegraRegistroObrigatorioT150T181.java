/*
 * Decides a record's obligation only from whether the FORMA_TRIB_PER field of the 0010 record
 * contains the letter A, loading 0010 from the session or, failing that, from persistence.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioT150T181 extends ValidadorAbstrato implements IObrigatoriedade {
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		// The session copy is used first; the DAO is queried only when it is null, and any
		// exception there is printed and leaves reg0010 null.
		Registro reg0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");
		if (reg0010 == null)
			try {
				reg0010 = this.persistencia.getRegistroDAO().selecionarRegistro(
						this.descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		// A missing 0010 record yields FACULTATIVO rather than a decision.
		if (reg0010 != null) {
			// An A in any position counts, so such a value gives OBRIGATORIO; an empty value or
			// one without A gives NAO_DEVE_EXISTIR.
			if (!Campo.verificaVazio(reg0010.getCampo("FORMA_TRIB_PER").getValor())
					&& reg0010.getCampo("FORMA_TRIB_PER").getValor().contains("A"))
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			else
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
