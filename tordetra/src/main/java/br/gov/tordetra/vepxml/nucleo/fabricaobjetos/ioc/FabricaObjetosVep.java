package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;

/**
 * Pequeno contêiner de objetos de uma escrituração: cria os validadores, tabelas e controles
 * nomeados no descritor ou pedidos pela classe, e injeta neles os campos protegidos persistencia,
 * sessao, descritor, fabricaObjetos e controleOcorrencia a partir da configuração.
 *
 * Regras:
 * <ul>
 * <li>Injeção: todo campo não estático anotado com um {@code @Inject} (com.google.inject, javax ou
 * jakarta), em qualquer classe da hierarquia do objeto (também os campos que uma subclasse
 * redeclara), recebe o objeto do seu tipo: a própria fábrica, o descritor, a instância mapeada na
 * configuração para o tipo, a instância de uma classe mapeada (criada uma vez), ou uma instância
 * mapeada que seja do tipo do campo. Sem objeto para o tipo, o campo fica como está.</li>
 * <li>Uma instância por fábrica: cada classe, cada objeto do descritor (metadados) e cada id é
 * criado e injetado uma só vez; os objetos do descritor recebem parametrizar(Map) com uma cópia dos
 * seus parâmetros. Fora disso ficam os botões do painel de botões (MetadadosEdicaoBotaoPainelBotoes)
 * e as ações de edição (IActionEdicao): cada pedido cria um novo, pois cada painel tem os seus.</li>
 * <li>getInstanciaPorId procura o id nos objetos do configurador do descritor e depois nos
 * validadores, gravadores de sessão e geradores dos registros e campos.</li>
 * </ul>
 */
public class FabricaObjetosVep {

	private final DescritorEscrituracao descritor;
	private final ConfiguracaoFabricaObjetos configuracao;

	private final Map<String, Object> instanciasPorId = new HashMap<>();
	private final Map<Class<?>, Object> instanciasPorClasse = new HashMap<>();
	/**
	 * Keyed by identity. Two distinct metadata objects with equal contents still get separate
	 * instances.
	 */
	private final Map<MetadadosObjeto, Object> instanciasPorMetadados = new IdentityHashMap<>();
	/** Instâncias mapeadas na configuração que já receberam a injeção. */
	private final Set<Object> injetadas = Collections.newSetFromMap(new IdentityHashMap<>());

	public FabricaObjetosVep(DescritorEscrituracao descritor, ConfiguracaoFabricaObjetos configuracao) {
		this.descritor = descritor;
		// A null configuration becomes an empty one, so only the factory and the descriptor get
		// injected.
		this.configuracao = configuracao == null ? new ConfiguracaoFabricaObjetos() : configuracao;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	public ConfiguracaoFabricaObjetos getConfiguracao() {
		return configuracao;
	}

	/** O objeto (validador, tabela externa, fonte de dados) com o id dado no descritor. */
	public synchronized Object getInstanciaPorId(String id) {
		// Ids are cached apart from the metadata. After the first call, the same id always returns
		// the same object.
		Object instancia = instanciasPorId.get(id);
		if (instancia == null) {
			MetadadosObjeto metadados = procurarPorId(id);
			if (metadados == null) {
				// A null id also ends here, because procurarPorId returns null for it.
				throw new ExcecaoVEPNaoChecada("Objeto não declarado no descritor: " + id);
			}
			instancia = getInstancia(metadados);
			instanciasPorId.put(id, instancia);
		}
		return instancia;
	}

	/** Uma instância da classe (ou da implementação mapeada para a interface), já injetada. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getInstancia(Class<T> classe) {
		// A concrete class is resolved only by exact type. An interface or abstract class also
		// accepts any configured or already created instance of that type.
		boolean abstrata = classe.isInterface() || Modifier.isAbstract(classe.getModifiers());
		// Each call creates a new action, never cached, so every panel gets its own.
		if (!abstrata && IActionEdicao.class.isAssignableFrom(classe)) {
			return (T) criar(classe);
		}
		Object objeto = resolver(classe, abstrata);
		if (objeto == null) {
			objeto = criar(classe);
			// An abstract type with no mapping makes criar throw "Sem implementação configurada".
			instanciasPorClasse.put(classe, objeto);
		}
		return (T) objeto;
	}

	/** Uma instância da classe de nome dado (nome completo), já injetada. */
	public Object getInstancia(String nomeClasse) {
		// Not synchronized itself, but it delegates to the synchronized overload.
		return getInstancia(classe(nomeClasse));
	}

	/** Uma instância da classe declarada nos metadados, já injetada e parametrizada. */
	public synchronized Object getInstancia(MetadadosObjeto metadados) {
		Object instancia = instanciasPorMetadados.get(metadados);
		if (instancia == null) {
			instancia = criar(classe(metadados.getNomeClasse()));
			// Runs after injection, so injected fields are already set inside parametrizar. The
			// copy lets the object change the map without altering the descriptor.
			parametrizar(instancia, new HashMap<String, Object>(metadados.getParametros()));
			// Buttons are not cached, so each call builds a new one.
			if (!(metadados instanceof MetadadosEdicaoBotaoPainelBotoes)) {
				instanciasPorMetadados.put(metadados, instancia);
			}
		}
		return instancia;
	}

	/** Preenche os campos protegidos do objeto com os objetos da configuração. */
	public synchronized void injetarAtributosDoObjeto(Object objeto) {
		if (objeto == null) {
			return;
		}
		// Walks every superclass, so fields a subclass hides by redeclaring them are filled too.
		for (Class<?> k = objeto.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field campo : k.getDeclaredFields()) {
				if (Modifier.isStatic(campo.getModifiers()) || !anotadoComInject(campo)) {
					continue;
				}
				// Re-entry from resolver and criar is fine, because Java monitors are reentrant.
				Object valor = resolver(campo.getType(), true);
				// With nothing for the type, the field keeps its current value.
				if (valor == null) {
					continue;
				}
				try {
					campo.setAccessible(true);
					campo.set(objeto, valor);
				} catch (ReflectiveOperationException | RuntimeException e) {
					// The message names the declaring class and the field.
					throw new ExcecaoVEPNaoChecada("Falha ao injetar " + k.getName() + "." + campo.getName(), e);
				}
			}
		}
	}

	// ------------------------------------------------------------------ resolução

	/**
	 * O objeto já existente para o tipo (sem criar instância de classe não mapeada), ou null.
	 * compativel: aceita também uma instância mapeada ou criada que seja do tipo.
	 */
	private Object resolver(Class<?> tipo, boolean compativel) {
		// Comes first, so a field of any supertype of the factory, including Object, receives the
		// factory.
		if (tipo.isInstance(this)) {
			return this;
		}
		// Only the exact class DescritorEscrituracao matches here.
		if (tipo == DescritorEscrituracao.class) {
			return descritor;
		}
		Object existente = instanciasPorClasse.get(tipo);
		if (existente != null) {
			return existente;
		}
		Object mapeado = configuracao.getImplementacao(tipo);
		if (mapeado instanceof Class<?>) {
			// Created only once. criar also stores it under tipo before injection.
			Object instancia = criar((Class<?>) mapeado, tipo);
			instanciasPorClasse.put(tipo, instancia);
			return instancia;
		}
		if (mapeado != null) {
			return injetada(mapeado);
		}
		if (!compativel) {
			return null;
		}
		// Returns the first configured instance of the type in the mapping's own iteration order.
		for (Map.Entry<Class<?>, Object> e : configuracao.getMapeamentos().entrySet()) {
			Object v = e.getValue();
			if (!(v instanceof Class<?>) && tipo.isInstance(v)) {
				return injetada(v);
			}
		}
		// instanciasPorClasse is a HashMap. When several instances match, which one is returned is
		// unspecified.
		for (Object v : instanciasPorClasse.values()) {
			if (tipo.isInstance(v)) {
				return v;
			}
		}
		return null;
	}

	private Object injetada(Object instancia) {
		if (injetadas.add(instancia)) {
			injetarAtributosDoObjeto(instancia);
		}
		return instancia;
	}

	private Object criar(Class<?> classe) {
		return criar(classe, null);
	}

	/** tipo: se não for null, a instância é guardada para ele antes da injeção. */
	private Object criar(Class<?> classe, Class<?> tipo) {
		// Fails early, since an interface or abstract class cannot be instantiated.
		if (classe.isInterface() || Modifier.isAbstract(classe.getModifiers())) {
			throw new ExcecaoVEPNaoChecada("Sem implementação configurada para " + classe.getName());
		}
		Object instancia;
		try {
			java.lang.reflect.Constructor<?> construtor = classe.getDeclaredConstructor();
			// Private no-argument constructors are accepted too.
			construtor.setAccessible(true);
			instancia = construtor.newInstance();
		} catch (NoSuchMethodException e) {
			instancia = criarComDescritor(classe, e);
		} catch (ReflectiveOperationException e) {
			throw new ExcecaoVEPNaoChecada("Falha ao criar " + classe.getName() + ": " + causa(e), e);
		}
		// Stored before injection, so a dependency with a field of this type gets this same
		// instance and does not create another.
		if (tipo != null) {
			instanciasPorClasse.put(tipo, instancia);
		}
		// Marked before injection for the same cyclic-reference reason.
		injetadas.add(instancia);
		injetarAtributosDoObjeto(instancia);
		return instancia;
	}

	/** Classes sem construtor vazio: aceita um construtor que recebe o descritor. */
	private Object criarComDescritor(Class<?> classe, NoSuchMethodException semVazio) {
		try {
			java.lang.reflect.Constructor<?> construtor = classe.getDeclaredConstructor(DescritorEscrituracao.class);
			construtor.setAccessible(true);
			return construtor.newInstance(descritor);
		} catch (ReflectiveOperationException e) {
			// Chains the missing no-argument constructor as the cause, not the error from this
			// second attempt.
			throw new ExcecaoVEPNaoChecada("Falha ao criar " + classe.getName() + ": sem construtor utilizável", semVazio);
		}
	}

	private static String causa(ReflectiveOperationException e) {
		// For an InvocationTargetException, this reports the error the constructor or method
		// threw.
		Throwable t = e.getCause() != null ? e.getCause() : e;
		return t.toString();
	}

	private static Class<?> classe(String nomeClasse) {
		if (nomeClasse == null || nomeClasse.trim().isEmpty()) {
			throw new ExcecaoVEPNaoChecada("Objeto do descritor sem classe.");
		}
		try {
			// The name is trimmed, the context class loader is tried first, and the class is
			// initialized.
			return Class.forName(nomeClasse.trim(), true, classLoader());
		} catch (ClassNotFoundException e) {
			throw new ExcecaoVEPNaoChecada("Classe não encontrada: " + nomeClasse, e);
		}
	}

	private static ClassLoader classLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : FabricaObjetosVep.class.getClassLoader();
	}

	private static boolean anotadoComInject(Field campo) {
		for (java.lang.annotation.Annotation a : campo.getAnnotations()) {
			String nome = a.annotationType().getName();
			if (nome.equals("com.google.inject.Inject") || nome.equals("javax.inject.Inject")
					|| nome.equals("jakarta.inject.Inject")) {
				return true;
			}
		}
		return false;
	}

	/** Chama parametrizar(Map) do objeto, se ele tiver esse método. */
	private static void parametrizar(Object objeto, Map<String, Object> parametros) {
		for (Method m : objeto.getClass().getMethods()) {
			// Only public methods, inherited ones included. The parameter must accept a HashMap
			// (Map, HashMap, AbstractMap or Object). Only the first match found is called.
			if (m.getName().equals("parametrizar") && m.getParameterCount() == 1
					&& m.getParameterTypes()[0].isAssignableFrom(HashMap.class)) {
				try {
					m.invoke(objeto, parametros);
				} catch (ReflectiveOperationException e) {
					throw new ExcecaoVEPNaoChecada("Falha ao parametrizar " + objeto.getClass().getName() + ": "
							+ causa(e), e.getCause() != null ? e.getCause() : e);
				}
				return;
			}
		}
	}

	private MetadadosObjeto procurarPorId(String id) {
		if (descritor == null || id == null) {
			return null;
		}
		// Objects from the configurator win over record-level ones with the same id.
		if (descritor.getConfigurador() != null) {
			MetadadosObjeto m = descritor.getConfigurador().getMetadadosObjetoConfiguradorPeloId(id);
			if (m != null) {
				return m;
			}
		}
		// The first match in the order of getMetadadosRegistros().values() wins, so duplicate ids
		// resolve to whichever record comes first there.
		for (MetadadosRegistro registro : descritor.getMetadadosRegistros().values()) {
			for (MetadadosValidador v : registro.getMetadadosValidadores()) {
				if (id.equals(v.getId())) {
					return v;
				}
			}
			for (MetadadosCampo campo : registro.getMetadadosCampos()) {
				for (MetadadosValidador v : campo.getMetadadosValidadores()) {
					if (id.equals(v.getId())) {
						return v;
					}
				}
			}
			for (MetadadosGravadorSessao g : registro.getMetadadosGravadorSessao()) {
				if (id.equals(g.getId())) {
					return g;
				}
			}
			for (MetadadosGeradorRegistro g : registro.getMetadadosGeradorRegistros()) {
				if (id.equals(g.getId())) {
					return g;
				}
			}
		}
		return null;
	}
}
