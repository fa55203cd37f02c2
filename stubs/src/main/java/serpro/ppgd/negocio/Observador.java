/* Stand-in for serpro's PPGD platform (negocio.Observador), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

/** Avisado pela Informacao observada a cada mudança de conteúdo. */
public abstract class Observador {

	/**
	 * @param observado a Informacao que mudou
	 * @param nomePropriedade o nome do campo (ou "conteudo")
	 * @param valorAntigo o conteúdo anterior
	 * @param valorNovo o conteúdo novo
	 */
	public abstract void notifica(Object observado, String nomePropriedade, Object valorAntigo, Object valorNovo);
}
