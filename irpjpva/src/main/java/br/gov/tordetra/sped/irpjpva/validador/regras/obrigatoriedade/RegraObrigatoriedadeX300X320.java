/*
 * Decides whether the record is optional or forbidden from IND_OP_EXT and IND_OP_VINC of the 0020
 * record, never returning OBRIGATORIO. The 0020 comes from the validation session unless it is
 * absent or flagged by isAlterado, in which case it is loaded through the persistence layer with
 * an empty id list. getObrigatoriedade ignores its arguments, and isVisivelArvore hides the record
 * whenever the same evaluation forbids it.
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

public class RegraObrigatoriedadeX300X320 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	
	// Obrigatoriedade definida pelos campos IND_OP_EXT e IND_OP_VINC do registro 0020
	
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		
		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0020");
		// Clearing a session copy flagged by isAlterado sends the lookup to persistence rather
		// than reading its fields.
		if (registro != null && registro.isAlterado()) registro = null;
		if (registro == null) {
			try {
				registro = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList<Long>());
			} catch (Exception e) {
				// A failed lookup is only printed; registro stays null and the rule falls back to
				// FACULTATIVO below.
				e.printStackTrace();
			}

		}
		if (registro == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		Campo campo = registro.getCampo("IND_OP_EXT");
		String indOpExt = (campo != null) ? campo.getValor() : "";
		campo = registro.getCampo("IND_OP_VINC");
		String indOpVinc = (campo != null) ? campo.getValor() : "";

			//O registro pode ser informado somente quando IND_OP_EXT for igual a “S” e IND_OP_VINC for “S”
			if (indOpExt.equals("S") && indOpVinc.equals("S")) {
				// Both indicators must be exactly S; e.g. S with N, or a missing field read as
				// empty, gives NAO_DEVE_EXISTIR.
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}
			else {
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}
		
	}
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade ( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros ) {
		
		return obterObrigatoriedade();
		
	}
	
	
	@Override
	public boolean isVisivelArvore() {
		
		return (!obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR));
	}

	

}
