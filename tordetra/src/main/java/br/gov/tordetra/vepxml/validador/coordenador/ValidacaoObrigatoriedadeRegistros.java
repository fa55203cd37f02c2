package br.gov.tordetra.vepxml.validador.coordenador;

import java.util.Collection;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

/**
 * Obrigatoriedade dos tipos de registro no arquivo, pelas contagens do controle de ocorrências: um
 * registro OBRIGATORIO ausente quando o pai (se houver) está presente, ou um NAO_DEVE_EXISTIR
 * presente, dá um erro no tipo de registro. Sem nenhuma ocorrência contada (nenhum observador de
 * estrutura contou os registros), nada é conferido.
 */
final class ValidacaoObrigatoriedadeRegistros {

	static final String MSG_REGISTRO_OBRIGATORIO = "MSG_REGISTRO_OBRIGATORIO";

	static final String MSG_REGISTRO_NAO_DEVE_EXISTIR = "MSG_REGISTRO_NAO_DEVE_EXISTIR";

	private ValidacaoObrigatoriedadeRegistros() {
	}

	/** @param idsRegistros os tipos a conferir (null: todos os do descritor) */
	static void validar(DescritorEscrituracao descritor, IControleOcorrencia controleOcorrencia,
			IRegistrarInconsistencia registrar, Collection<String> idsRegistros) throws ExcecaoMaximoInconsistenciasUltrapassado {
		// A total of 0 means nothing was counted, so a missing record cannot be told from an
		// uncounted one; the check is skipped.
		if (descritor == null || controleOcorrencia == null || registrar == null || controleOcorrencia.getOcorrenciaTotalArquivo() == 0) {
			return;
		}
		for (MetadadosRegistro registro : descritor.getMetadadosRegistros().values()) {
			// With a list given, only the listed types are checked (importing only some blocks).
			if (idsRegistros != null && !idsRegistros.contains(registro.getId())) {
				continue;
			}
			long ocorrencias = controleOcorrencia.getOcorrenciaRegistro(registro.getId());
			MetadadosRegistro pai = registro.getMetadadosRegistroPai();
			// A type with no parent is checked as if its parent were present. Only the direct
			// parent is looked at.
			boolean paiPresente = pai == null || controleOcorrencia.getOcorrenciaRegistro(pai.getId()) > 0;
			// A required type whose parent is absent is not an error. Example: a child type with 0
			// occurrences under a parent type with 0 occurrences gives nothing.
			if (registro.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO && ocorrencias == 0 && paiPresente) {
				registrar.adicionarInconsistencia(FabricaInconsistencia.getSingleton().getErro(MSG_REGISTRO_OBRIGATORIO, (Long) null,
						registro.getId()));
			} else if (registro.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR && ocorrencias > 0) {
				registrar.adicionarInconsistencia(FabricaInconsistencia.getSingleton().getErro(MSG_REGISTRO_NAO_DEVE_EXISTIR, (Long) null,
						registro.getId()));
			}
		}
	}
}
