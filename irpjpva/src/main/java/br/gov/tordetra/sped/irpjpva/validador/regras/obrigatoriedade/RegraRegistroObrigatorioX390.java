/*
 * Decides from FORMA_TRIB of the 0010 record whether the record is required or must not exist,
 * taking 0010 from the session or else from storage. getObrigatoriedade ignores its arguments.
 * isVisivelArvore reruns the same lookup, so the record shows in the tree unless it must not
 * exist.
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

public class RegraRegistroObrigatorioX390 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		// Obrigatório quando FORMA_TRIB for “8” ou “9”; caso contrário, não deve existir.
		Registro reg0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");
		// With no 0010 in the session the lookup goes to storage under the metadata of
		// "0010".
		if (reg0010 == null) {
			try {
				// The selection uses an empty field list; any exception is printed and leaves
				// reg0010 null.
				reg0010 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"), new ArrayList<Campo>());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Without a readable 0010, the rule cannot judge FORMA_TRIB, so the record is left
		// optional.
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		Campo campo = reg0010.getCampo("FORMA_TRIB");
		String formaTrib = campo != null ? campo.getValor() : "";
		// A missing FORMA_TRIB reads as "", which is neither "8" nor "9"; for example, "5" forbids
		// the record and "9" requires it.
		if (!formaTrib.equals("8") && !formaTrib.equals("9")) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
	}
	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
