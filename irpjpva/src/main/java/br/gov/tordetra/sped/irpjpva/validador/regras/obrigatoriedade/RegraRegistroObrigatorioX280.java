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

public class RegraRegistroObrigatorioX280 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		// 0020	Informações do estabelecimento
		// IND_LUC_EXP	1	Existência de lucro da exploração - S - SIM; N - NÃO.	    Se IND_LUC_EXP = “S” ou IND_RED_ISEN = “S”, preencher este registro.
		// IND_RED_ISEN	1	O estabelecimento do contribuinte possui direito a redução ou isenção do IRPJ lançado.	Se IND_LUC_EXP = “S” ou IND_RED_ISEN = “S”, preencher este registro.
		Registro registro = (Registro) this.sessao.getObjetoNaSessao("Registro0020");
		// A cached 0020 flagged as altered is dropped so the rule reads the stored copy rather
		// than stale session data.
		if ((registro != null) && registro.isAlterado()) {
			registro = null;
		}
		if (registro == null) {
			// A failed lookup is only printed; it leaves the record null and falls through to the
			// optional result below.
			try {
				registro = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0020"), new ArrayList<Campo>());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// With no 0020 at all the record is optional, so an empty file never demands or forbids
		// X280.
		if (registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
        Campo campo = registro.getCampo("IND_LUC_EXP");
        // A missing field reads as an empty string, which counts as not "S".
        String indLucExp = campo != null ? campo.getValor() : "";
        campo = registro.getCampo("IND_RED_ISEN");
        String indRedIsen = campo != null ? campo.getValor() : "";
        // Required when either indicator is "S"; both absent or "N" means the record must not
        // exist.
        if (!indLucExp.equals("S") && !indRedIsen.equals("S")) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
	}
	@Override
	public boolean isVisivelArvore() {
		// Shown in the tree unless the rule forbids the record, so optional and required both stay
		// visible.
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
