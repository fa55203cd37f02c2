/* Stand-in for serpro's PPGD platform (negocio.RetornosValidacoes), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Os retornos de todos os validadores de uma Informacao. */
public class RetornosValidacoes implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<RetornoValidacao> retornos = new ArrayList<>();

	public void add(RetornoValidacao retorno) {
		if (retorno != null) {
			retornos.add(retorno);
		}
	}

	public List<RetornoValidacao> getRetornos() {
		return Collections.unmodifiableList(retornos);
	}

	public boolean isTodosValidos() {
		for (RetornoValidacao retorno : retornos) {
			if (!retorno.isValido()) {
				return false;
			}
		}
		return true;
	}

	/** O primeiro retorno de maior severidade, ou null se não há retornos. */
	public RetornoValidacao getPrimeiroRetornoMaisSevero() {
		RetornoValidacao maisSevero = null;
		for (RetornoValidacao retorno : retornos) {
			if (maisSevero == null || retorno.getSeveridade() > maisSevero.getSeveridade()) {
				maisSevero = retorno;
			}
		}
		return maisSevero;
	}
}
