/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; the send itself is left to do (it will talk to the local stand-in server). */
package serpro.receitanet;

/** O tipo do número de identificação do contribuinte. */
public enum TipoNI {
	CPF,
	CNPJ
}
