/*
 * Makes the record required when the 0020 record has IND_OP_EXT "S" and IND_OP_VINC "N", and
 * forbidden otherwise. getObrigatoriedade ignores its arguments, and isVisivelArvore hides the
 * record from the tree on that same forbidden result.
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

public class RegraRegistroObrigatorioX292_3002V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	//X292	[IND_OP_EXT] = “S” e [IND_OP_VINC] = “N”, preencher este registro.
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		// The session 0020 is used whatever its altered state; only when it is absent is it
		// selected from storage with an empty field list.
		Registro registro = (Registro) this.sessao.getObjetoNaSessao("Registro0020");
		
		if (registro == null) {
			try {
				registro = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0020"), new ArrayList<Campo>());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// If the selection threw, its stack trace was printed and registro stayed null, which
		// gives FACULTATIVO.
		if (registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
        Campo campo = registro.getCampo("IND_OP_EXT");
        String indOpExt = campo != null ? campo.getValor() : "";
        campo = registro.getCampo("IND_OP_VINC");
        String indOptVinc = campo != null ? campo.getValor() : "";
        // Absent fields read as "", so IND_OP_EXT "S" with no IND_OP_VINC field gives
        // NAO_DEVE_EXISTIR.
        if (indOpExt.equals("S") && indOptVinc.equals("N")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	
}
