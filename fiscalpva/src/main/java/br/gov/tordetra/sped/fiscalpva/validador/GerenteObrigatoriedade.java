package br.gov.tordetra.sped.fiscalpva.validador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

/**
 *         Essa classe é responsável por arbitrar o estado atual de um registro
 *         determinado a obrigatoriedade dos campos. Ela mantem uma pilha de
 *         modificadores em sua implementacao.
 */
public class GerenteObrigatoriedade implements IGerenteObrigatoriedade {

	public static final String OPERACAO = "operacao";
	
	private String idMsgModificadorObrigatoriedade = null;

	/**
	 * Sessao da execucao.
	 */
	@Inject 
	protected SessaoVep sessao;

	/**
	 * Fabrica de objetos.
	 */
	@Inject 
	protected FabricaObjetosVep fabricaObjetos;
	
	/**
	 * Descritor de escrituracao.
	 */
	@Inject	
	protected DescritorEscrituracao descritor;
	
	/**
	 * Atributo pilha.
	 */
	protected Stack<ModificadorObrigatoriedade> pilha = null;

	/**
	 * Hash do registro atual.
	 */
	protected long hashRegistroAtual;

	/**
	 * Hash do registro anterior.
	 */
	protected long hashRegistroAnterior;

	/**
	 * Both hashes start at -1 so the first registro read never counts as a repeat of the previous
	 * one.
	 */
	public GerenteObrigatoriedade() {
		this.pilha = new Stack<ModificadorObrigatoriedade>();
		this.hashRegistroAtual = -1;
		this.hashRegistroAnterior = -1;
	}

	@Override
	public String getIdMsgModificadorObrigatoriedade() {
		return idMsgModificadorObrigatoriedade;
	}

	protected void setIdMsgModificadorObrigatoriedade(String idMsgModificadorObrigatoriedade) {
		this.idMsgModificadorObrigatoriedade = idMsgModificadorObrigatoriedade;
	}

	protected long getHashRegistroAtual() {
		return hashRegistroAtual;
	}

	protected void setHashRegistroAtual(long idRegistroAtual) {
		this.hashRegistroAtual = idRegistroAtual;
	}

	protected long getHashRegistroAnterior() {
		return hashRegistroAnterior;
	}

	protected void setHashRegistroAnterior(long idRegistroAnterior) {
		this.hashRegistroAnterior = idRegistroAnterior;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		// Cleared on every call, so a message id is reported only when this call applies a
		// modifier.
		idMsgModificadorObrigatoriedade = null;
		if (this.pilha != null && !this.pilha.isEmpty()) {
			ModificadorObrigatoriedade obrigatoriedade = this.pilha.peek();
			// The registro that pushed the modifier is judged by its own XML rule, not by the
			// change it made to its children.
			if (obrigatoriedade.pegaIdRegOrigem().equals(metadadosRegistroEsperado.getId())) {
				return getObrigatoriedadeDefinidaNoXML(registroLido, metadadosRegistroEsperado, parametros);
			}
			EnumTipoObrigatoriedadeRegistro novaObrigatoriedade = obrigatoriedade.pegaObrigatoriedadeModificadaRegistroFilho(metadadosRegistroEsperado.getId());
			if (novaObrigatoriedade == null) {
				return getObrigatoriedadeDefinidaNoXML(registroLido, metadadosRegistroEsperado, parametros);
			}
			// A registro excluded by the current Modelo stays NAO_DEVE_EXISTIR even when a
			// modifier would change its obrigatoriedade.
			if (isNaoDeveExistirPorModelo(metadadosRegistroEsperado)) {
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}			
			setIdMsgModificadorObrigatoriedade(obrigatoriedade.pegaMensagemErro());
			return novaObrigatoriedade;
		}
		return getObrigatoriedadeDefinidaNoXML(registroLido, metadadosRegistroEsperado, parametros);
	}

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return this.getObrigatoriedadeRegistro(null, metadadosRegistroEsperado, parametros);
	}

	/**
	 * Obtem a obrigatoriedade do registro analisado definida no arquivo y.xml
	 * 
	 * @param registroLido
	 *            Objeto Registro gerado com os valores efetivamente passados no
	 *            arquivo
	 * @param metadadosRegistroEsperado
	 *            Objeto MetadadosRegistro, gerado com os dados das configuracoes do
	 *            arquivo Y
	 * @param parametros
	 *            repassados a classe de obrigatoriedade do registro
	 * @return EnumTipoObrigatoriedadeRegistro tipo de obrigatoriedade prevista para
	 *         o registro
	 */
	protected EnumTipoObrigatoriedadeRegistro getObrigatoriedadeDefinidaNoXML(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {

		if (isNaoDeveExistirPorModelo(metadadosRegistroEsperado)) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistroEsperado = metadadosRegistroEsperado.getTipoObrigatoriedade();

		// Only FACULTATIVO_COM_CLASSE delegates to an IObrigatoriedade built by the fabrica.
		// registroLido may be null when the two-argument overload is used.
		if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
			
			MetadadosObrigatoriedade metadadosObrigatoriedade = metadadosRegistroEsperado.getMetadadoObrigatoriedade();
			IObrigatoriedade obrigatoriedade = (IObrigatoriedade)fabricaObjetos.getInstancia(metadadosObrigatoriedade);
			
			obrigatoriedadeRegistroEsperado = obrigatoriedade.getObrigatoriedade(registroLido, metadadosRegistroEsperado, parametros);
		}
		// Any registro whose id starts with "9" ends as FACULTATIVO, overriding both the XML value
		// and the class result.
		if(metadadosRegistroEsperado.getId().startsWith("9")){
			obrigatoriedadeRegistroEsperado = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		return obrigatoriedadeRegistroEsperado;
	}

	/**
	 * Only registros above nivel 2 with a "modelos" entry in getOutros are checked. The registro
	 * is excluded when the session "Modelo" matches none of the listed modelos. With no list, it
	 * is never excluded.
	 */
	private boolean isNaoDeveExistirPorModelo(MetadadosRegistro metadadosRegistroEsperado) {
		
		if(metadadosRegistroEsperado.getNivel() > 2 && metadadosRegistroEsperado.getOutros() != null){
			String[] modelos = (String[]) metadadosRegistroEsperado.getOutros().get("modelos"); 
			
			if(modelos != null){
				
				String modeloAtual = (String)sessao.getObjetoNaSessao("Modelo");
				
				boolean achouModelo = false;
				for (String modelo : modelos) {
					if(modelo.equals(modeloAtual)){
						achouModelo = true;
					}
				}
				if(!achouModelo){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Obtem a obrigatoriedade para um determinado campo.
	 * 
	 * @param metadadosRegistro
	 *            Caracteristicas e propriedades do registro que contem o campo
	 * @param metadadosCampo
	 *            Caracteristicas e propriedades do campo analisado
	 * @return obrigatoriedade definida para o campo analisado
	 */
	@Override
	public EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		EnumTipoObrigatoriedadeCampo obrigatoriedadeOriginal = metadadosCampo.getObrigatoriedade();
		Map<String, String[]> outros = metadadosCampo.getOutros();
		
		if (outros != null){
			// Each flag forces OBRIGATORIO only when the session Operacao matches it. When the
			// flag is absent, or the Operacao differs or is missing, the metadata value is kept.
			if (outros.containsKey("obrigatorioEntrada") && sessao.getObjetoNaSessao(Operacao.class) == Operacao.ENTRADA){
				obrigatoriedadeOriginal = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;
			}
			if (outros.containsKey("obrigatorioSaida") && sessao.getObjetoNaSessao(Operacao.class) == Operacao.SAIDA){
				obrigatoriedadeOriginal = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;
			}
		}
		
		if (this.pilha != null && !this.pilha.isEmpty()) {
			ModificadorObrigatoriedade obrigatoriedade = this.pilha.peek();
			//se o registro nao for a origem do modificador
			if (!obrigatoriedade.pegaIdRegOrigem().equals(metadadosRegistro.getId())) {
				//Quando o registro filho for tornado facultativo pelo modificador,
				//os campos que nao fazem parte da chave ficam facultativos
				if(obrigatoriedade.pegaObrigatoriedadeModificadaRegistroFilho(metadadosRegistro.getId()) == EnumTipoObrigatoriedadeRegistro.FACULTATIVO
						&& !obrigatoriedade.isManterObrigatriedade()
						&& metadadosRegistro.getChave() != null && 
							metadadosRegistro.getChave().length > 0 && 
							!(Arrays.asList(metadadosRegistro.getChave()).contains(metadadosCampo.getId()))){
					// Key campos stay as defined, so the registro can still be identified. If the
					// chave is empty or null, no campo is relaxed.
					return EnumTipoObrigatoriedadeCampo.FACULTATIVO;
				}
				return obrigatoriedadeOriginal; 
			}
			EnumTipoObrigatoriedadeCampo novaObrigatoriedade = obrigatoriedade.pegaObrigatoriedadeModificadaCampo(metadadosCampo.getId());
			if (novaObrigatoriedade == null) {
				novaObrigatoriedade = obrigatoriedadeOriginal;
				// The message id is reset when the origin registro's campo has no override, so an
				// earlier campo's message is not carried forward.
				setIdMsgModificadorObrigatoriedade(null);
			} else {
				setIdMsgModificadorObrigatoriedade(obrigatoriedade.pegaMensagemErro());
			}
			return novaObrigatoriedade;
		}
		return obrigatoriedadeOriginal;
	}

	/**
	 * Atualiza a obrigatoriedade do registro a partir da origem.
	 * 
	 * @param obrigatoriedade
	 *            modificador de obrigatoriedade corrente
	 * @param registro
	 *            registro que esta sendo lido neste momento
	 */
	@Override
	public void atualizarObrigatoriedadeRegistro(ModificadorObrigatoriedade obrigatoriedade, Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// Previous and current hashes are shifted before the stack is touched; the comparison
		// below depends on this order.
		this.setHashRegistroAnterior(getHashRegistroAtual());
		this.setHashRegistroAtual(registro.obterHashCalculado(""));

		Stack<ModificadorObrigatoriedade> pilha = this.getPilha();
		//check para caso a pilha esteja vazia 
		if (pilha.isEmpty()) {
			if (obrigatoriedade != null) {
				pilha.push(obrigatoriedade);
			}
		} else {
			//pega o metadados do registro de origem do topo da pilha
			MetadadosRegistro metadadosPilha = descritor.getMetadadosRegistro(pilha.peek().pegaIdRegOrigem());
			//check para que continue N se for o mesmo 
			if (!metadadosPilha.getId().equals(metadadosRegistro.getId()) || this.getHashRegistroAnterior() != this.getHashRegistroAtual()) {
				//Pop enquanto nao for ascendente ou... ate ele ficar vazio
				while (!metadadosPilha.isAscendente(metadadosRegistro) && !pilha.isEmpty()) {
					pilha.pop();
					metadadosPilha = pilha.isEmpty() ? metadadosPilha : descritor.getMetadadosRegistro(pilha.peek().pegaIdRegOrigem());
				}
				
				// A null modificador only clears; it never pushes.
				if (obrigatoriedade != null) {
					pilha.push(obrigatoriedade);
				}
			}
		}
		setPilha(pilha);
	}

	protected Stack<ModificadorObrigatoriedade> getPilha() {
		return pilha;
	}

	protected void setPilha(Stack<ModificadorObrigatoriedade> pilha) {
		this.pilha = pilha;
	}
}
