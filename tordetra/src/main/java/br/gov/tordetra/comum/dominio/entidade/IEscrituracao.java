package br.gov.tordetra.comum.dominio.entidade;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;

import java.util.Date;

/** Uma escrituração importada ou criada, com banco próprio, como a vêem os controles comuns. */
public interface IEscrituracao extends IEntidadeComPersistenciaPropria {

	EnumEstadoEscrituracao getEstado();

	EnumTipoEscrituracao getTipoEscrituracao();

	/** Caminho do arquivo texto da escrituração. */
	String getLocalizacaoArquivo();

	String getNomeContribuinte();

	String getCnpj();

	Date getDataInicial();

	Date getDataFinal();

	void setHashArquivoDisco(String hashArquivoDisco);

	void setTamanhoSemAssinatura(Long tamanhoSemAssinatura);

	/** Identificação do Ministério da Fazenda; as escriturações que não a guardam devolvem null. */
	default String getIdentMf() {
		return null;
	}

	/** Só as escriturações que guardam a identificação do Ministério da Fazenda a aceitam. */
	default void setIdentMf(String identMf) {
		// This default always throws, so callers must not set the value on escriturações that do
		// not keep it.
		throw new UnsupportedOperationException(getClass().getName() + " n\u00e3o guarda a identifica\u00e7\u00e3o do MF.");
	}

	/** Se os dados vieram do registro C040; false nas escriturações que não têm essa origem. */
	default boolean isOrigemC040() {
		// As with identMf, the getter and setter must be overridden together.
		return false;
	}

	/** Só as escriturações que podem vir do registro C040 aceitam a marca. */
	default void setOrigemC040(boolean origemC040) {
		// This default always throws. Callers must not set the mark on escriturações without this
		// origin.
		throw new UnsupportedOperationException(getClass().getName() + " n\u00e3o vem do registro C040.");
	}
}
