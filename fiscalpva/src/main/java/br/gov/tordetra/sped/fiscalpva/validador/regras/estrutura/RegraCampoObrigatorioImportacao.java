/*
 * Reports fields that must be filled, or left empty, on import. For each position up to the
 * shorter of the read fields and the fields the metadata expects, a field is checked only when its
 * register or the field itself has the obrigatorioimportacao key in getOutros. The obligation type
 * comes from the injected obligation manager. A failing field yields an error whose message id is
 * the manager's modifier id when that is set, otherwise MSG_CAMPO_OBRIGATORIO_IMPORTACAO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorObrigatoriedadeCampo;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class RegraCampoObrigatorioImportacao extends ValidadorObrigatoriedadeCampo {
	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
		List<Campo> camposLidos = registro.getCampos();
		
		// Read and expected fields are paired by index. With 12 expected and 10 read, only the
		// first 10 are checked, so trailing absent fields are never reported here.
		int qtdCamposAValidar = camposLidos.size() < camposPrevistos.size() ? camposLidos.size() : camposPrevistos.size();

		for(int i = 0; i < qtdCamposAValidar; i++) {
			String campoLido = camposLidos.get(i).getValor();
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			
			if(isObrigatorioImportacao(metadadosRegistro, metadadosCampo))
				if(!validaObrigatoriedadeCampo(metadadosRegistro, metadadosCampo, campoLido)) {
					String idMsg = this.gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();

					if (idMsg == null)
						idMsg = getMensagem();

					// The reported field is looked up by its metadata id, not by index i.
					Campo campo = registro.getCampo(metadadosCampo.getId());
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
				}
	}
		
		return inconsistencias;
	}
	
	protected boolean validaObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, String campoLido) {
		EnumTipoObrigatoriedadeCampo obrigatoriedadeCampo = this.gerenteObrigatoriedade.getObrigatoriedadeCampo(metadadosRegistro, metadadosCampo);

		// OBRIGATORIO fails on an empty value and NAO_DEVE_EXISTIR fails on a filled one; every
		// other type passes.
		boolean valido = (obrigatoriedadeCampo != EnumTipoObrigatoriedadeCampo.OBRIGATORIO || !Campo.verificaVazio(campoLido));
		return valido && (obrigatoriedadeCampo != EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR || Campo.verificaVazio(campoLido));
	}
	
	protected String getMensagem() {
		return MensagensValidador.MSG_CAMPO_OBRIGATORIO_IMPORTACAO.name();
	}
	
	/**
	 * A register-level key subjects every field of that register to the check; a null getOutros
	 * map counts as having no key.
	 */
	public boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		if (metadadosRegistro.getOutros() != null) {
			if (metadadosRegistro.getOutros().containsKey("obrigatorioimportacao")) {
				return true;
			}
		}

		if (metadadosCampo.getOutros() != null) {
			if (metadadosCampo.getOutros().containsKey("obrigatorioimportacao")) {
				return true;
			}
		}

		return false;
	}
}
