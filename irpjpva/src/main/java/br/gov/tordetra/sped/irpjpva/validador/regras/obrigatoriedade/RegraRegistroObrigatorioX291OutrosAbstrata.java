/*
 * Decides whether a record is required or must not exist from the IND_OP_EXT and IND_OP_VINC
 * indicators of the 0020 record, with subclasses supplying the IND_OP_VINC value that counts.
 * getObrigatoriedade ignores its arguments; it and isVisivelArvore run the same private lookup, so
 * the record is hidden from the tree exactly when it must not exist.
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

public abstract class RegraRegistroObrigatorioX291OutrosAbstrata extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	/**
	 * Compared with equals against the stored IND_OP_VINC, so returning null means the record is
	 * never required.
	 */
	public abstract String getValorCampoIndOpVinc();

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		// 0020	Informações do estabelecimento
		// IND_OP_EXT (S/N)	1	Efetuou operações com empresa no exterior.  	Se IND_OP_EXT = “S”, preencher este registro.
		// IND_OP_VINC	(S/N)	1	Indica se as operações são concertadas entre pessoas vinculadas ou não; comparado com getValorCampoIndOpVinc().
		Registro registro = (Registro) this.sessao.getObjetoNaSessao("Registro0020");
		// A session copy marked as altered is discarded, so the 0020 is selected from storage
		// instead.
		if ((registro != null) && registro.isAlterado()) {
			registro = null;
		}
		if (registro == null) {
			try {
				registro = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0020"), new ArrayList<Campo>());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// A failed or empty selection, whose exception was only printed, leaves the record
		// optional.
		if (registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
        Campo campo = registro.getCampo("IND_OP_EXT");
        String indOpExt = campo != null ? campo.getValor() : "";
        campo = registro.getCampo("IND_OP_VINC");
        String indOpVinc = campo != null ? campo.getValor() : "";
        // Absent fields read as "", which never matches; with IND_OP_EXT "S" and IND_OP_VINC "S",
        // only a subclass returning "S" makes the record required.
        if (indOpExt.equals("S") && indOpVinc.equals(this.getValorCampoIndOpVinc())) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
