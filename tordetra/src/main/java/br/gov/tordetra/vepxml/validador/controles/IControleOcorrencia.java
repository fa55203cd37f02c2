package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Conta os registros lidos: por tipo de registro, por bloco e no arquivo. */
public interface IControleOcorrencia {

	/** Conta mais uma ocorrência do tipo do registro (e do seu bloco e do arquivo). */
	void incrementaOcorrenciaRegistro(Registro registro);

	/** Soma incremento às ocorrências do tipo de registro (e do seu bloco e do arquivo). */
	void incrementaOcorrenciaRegistro(MetadadosRegistro metadadosRegistro, long incremento);

	/** Ocorrências do tipo de registro até agora (0 se nenhuma). */
	long getOcorrenciaRegistro(String idRegistro);

	/** Registros do bloco contados até agora (0 se nenhum). */
	long getOcorrenciaBloco(String idBloco);

	/** Registros contados no arquivo. */
	long getOcorrenciaTotalArquivo();

	/** Zera todas as contagens. */
	void resetarControleOcorrencia();
}
