/*
 * Shares the profile and operation resolution of RegraRegistroObrigatorio, and takes its answer
 * from the ComposicaoEscrituracao17002V1 singleton rather than the parent's static table.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Versionamento de obrigatoriedade de registros */
public class RegraRegistroObrigatorio17002V1 extends RegraRegistroObrigatorio {
	@Override
	public EnumTipoObrigatoriedadeRegistro retornoVersionado(Perfil perfil, Operacao operacao, MetadadosRegistro metadadosRegistroEsperado) {
		// The lookup key combines the profile description, the record id and whether the operation
		// equals ENTRADA.
		return ComposicaoEscrituracao17002V1.getSingleton().getObrigatoriedade( perfil.getDescricao(), metadadosRegistroEsperado.getId(), operacao == Operacao.ENTRADA );
	}
}
