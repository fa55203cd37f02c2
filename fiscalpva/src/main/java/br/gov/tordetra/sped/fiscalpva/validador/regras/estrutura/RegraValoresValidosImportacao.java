package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorValoresValidosCampo;

import java.util.ArrayList;
import java.util.List;

/**
 * Valida os valores dos campos em determinados registros.
 * A validação usa um atributo do layout, no registro ou no campo, que define quando o campo é obrigatório na importação.
 */
public class RegraValoresValidosImportacao extends ValidadorValoresValidosCampo {

	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
		List<Campo> camposLidos = registro.getCampos();

		int qtdCamposAValidar;

		// Only positions present in both the file and the layout are checked. Extra fields read
		// from the file, and missing trailing fields, are ignored here.
		if (camposLidos.size() < camposPrevistos.size()) {
			qtdCamposAValidar = camposLidos.size();
		} else {
			qtdCamposAValidar = camposPrevistos.size();
		}

		/*
		 * Comparar se os campos existentes no arquivo tem valores válidos, baseado no descritor
		 */
		for (int i = 0; i < qtdCamposAValidar; i++) {
			String campoLido = camposLidos.get(i).getValor();
			// Read fields are matched to layout metadata by position, not by id.
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);

			// Only fields whose record or field carries "obrigatorioimportacao" are checked.
			if (validar(metadadosRegistro, metadadosCampo)){
				// An empty value always passes here, even for a flagged field.
				if (Campo.verificaVazio(campoLido)) continue;
				boolean valida = true;
				MetadadosValorValido metadadosValorValido = metadadosCampo.getMetadadosValorValido();
				// A field with no list of valid values always passes.
				if (metadadosValorValido != null) {
					valida = validaValoresValidos(metadadosCampo.getMetadadosValorValido().getValores(), campoLido);
				}

				if (valida)
					continue;

				String idMsg = getMensagem();

				// The error field is looked up by id. If ids repeat, this may not be the field
				// read at position i.
				Campo campo = registro.getCampo(metadadosCampo.getId());
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}
		}

		return inconsistencias;
	}

	/**
	 * Subclasses may override this to report a different message id.
	 */
	protected String getMensagem() {

		return MensagensValidador.MSG_VALORES_VALIDOS_IMPORTACAO.name();

	}

	/**
	 * Verifica se a validação está definida no registro ou no campo.
	 * 
	 * @param metadadosRegistro O metadado do registro
	 * @param metadadosCampo O metadado do campo
	 * @return verdadeiro, se a validação do campo deve ser realizada.
	 */
	@SuppressWarnings("unchecked")
	protected boolean validar(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		// A flag on the record applies to all of its fields. The flag's value is ignored; only the
		// presence of the key counts.
		if (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("obrigatorioimportacao")) return true;

		if (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().containsKey("obrigatorioimportacao")) return true;

		return false;
	}
}
