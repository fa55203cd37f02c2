/*
 * Decides whether the record is optional or forbidden from IND_PR_TRANSF, IND_OP_EXT and
 * IND_OP_VINC of the 0020 record, never returning OBRIGATORIO. The 0020 is read from the
 * validation session unless absent or flagged by isAlterado, then loaded through persistence. Only
 * when no 0020 can be obtained is the result FACULTATIVO without looking at fields.
 * getObrigatoriedade ignores its arguments, and isVisivelArvore hides the record whenever the same
 * evaluation forbids it.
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

public class RegraObrigatoriedadeX300X32010001V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	
	// Obrigatoriedade definida pelos campos IND_PR_TRANSF, IND_OP_EXT e IND_OP_VINC do registro 0020
	
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		
		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0020");
		// A session copy flagged by isAlterado is set aside so that the 0020 is reloaded through
		// persistence with an empty id list.
		if (registro != null && registro.isAlterado()) registro = null;
		if (registro == null) {
			try {
				registro = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList<Long>());
			} catch (Exception e) {
				// Lookup failures are printed and swallowed, leaving registro null and the result
				// FACULTATIVO.
				e.printStackTrace();
			}

		}
		if (registro == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		Campo campo = registro.getCampo("IND_OP_EXT");
		String indOpExt = (campo != null) ? campo.getValor() : "";
		campo = registro.getCampo("IND_OP_VINC");
		String indOpVinc = (campo != null) ? campo.getValor() : "";
		campo = registro.getCampo("IND_PR_TRANSF");
		String indPrTransf = (campo != null) ? campo.getValor() : "";
		
		// IND_PR_TRANSF is checked before the other two, so S here forbids the record even when
		// IND_OP_EXT and IND_OP_VINC are both S.
		if (indPrTransf.equals("S"))
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		// With IND_PR_TRANSF not S, e.g. N, then S and S gives FACULTATIVO, while any other
		// combination gives NAO_DEVE_EXISTIR.
		if (indOpExt.equals("S") && indOpVinc.equals("S")) {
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
